/*
 * Holds a block entity factory and its blocks, and builds a BlockEntityType from them. Each build
 * call makes a new type from the same stored supplier and block array.
 */
package net.fabricmc.fabric.api.object.builder.v1.block.entity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class FabricBlockEntityTypeBuilder<T extends BlockEntity> {
	private final BlockEntityType.BlockEntitySupplier<? extends T> supplier;
	/**
	 * This is the varargs array as passed, and it is empty when create gets no blocks.
	 */
	private final Block[] blocks;

	private FabricBlockEntityTypeBuilder(BlockEntityType.BlockEntitySupplier<? extends T> supplier, Block... blocks) {
		this.supplier = supplier;
		this.blocks = blocks;
	}

	public static <T extends BlockEntity> FabricBlockEntityTypeBuilder<T> create(
			BlockEntityType.BlockEntitySupplier<? extends T> supplier,
			Block... blocks
	) {
		return new FabricBlockEntityTypeBuilder<>(supplier, blocks);
	}

	public BlockEntityType<T> build() {
		// This passes a name made from this builder's identity hash code to build(String).
		return build("generated_" + System.identityHashCode(this));
	}

	public BlockEntityType<T> build(String id) {
		return new BlockEntityType<>(supplier, blocks);
	}

	/**
	 * Factory declares no methods of its own, so any lambda matching BlockEntitySupplier fits it.
	 */
	@FunctionalInterface
	public interface Factory<T extends BlockEntity> extends BlockEntityType.BlockEntitySupplier<T> {
	}
}
