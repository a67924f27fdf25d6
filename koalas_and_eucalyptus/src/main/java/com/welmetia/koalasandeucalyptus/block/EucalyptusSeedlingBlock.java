/*
 * A plant block without collision that breaks instantly and holds a block entity for each placed
 * seedling. On the client it is given a fixed tint through the colour provider registry.
 */
package com.welmetia.koalasandeucalyptus.block;

import com.welmetia.koalasandeucalyptus.block.entity.EucalyptusSeedlingBlockEntity;
import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModBlocks;

import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class EucalyptusSeedlingBlock extends VegetationBlock implements EntityBlock {
	public EucalyptusSeedlingBlock(BlockBehaviour.Properties properties) {
		// noCollision lets entities walk through it; instabreak sets its hardness to zero.
		super(properties.noCollision().instabreak().ignitedByLava());
	}

	/**
	 * Each placed seedling gets its own block entity.
	 */
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new EucalyptusSeedlingBlockEntity(pos, state);
	}

	/**
	 * Tinted as the leaves; client only, once the block is registered.
	 */
	public static void blockColorLoad() {
		// The provider ignores state, level, position and tint index, so every tinted face of
		// every seedling gets the leaves' colour.
		ColorProviderRegistry.BLOCK.register((state, level, pos, tintIndex) -> 0x7FA58E, KoalasAndEucalyptusModBlocks.EUCALYPTUS_SEEDLING);
	}
}
