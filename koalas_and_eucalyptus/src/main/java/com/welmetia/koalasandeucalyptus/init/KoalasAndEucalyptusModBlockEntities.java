/*
 * Creates the block entity type for the eucalyptus seedling when the block entity type
 * registration event arrives, and hands it to that registry. The type is bound to the seedling
 * block instance, so block registration has to run first. The resulting type is kept in a static
 * field for later lookups.
 */
package com.welmetia.koalasandeucalyptus.init;

import com.welmetia.koalasandeucalyptus.block.entity.EucalyptusSeedlingBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.RegisterEvent;

public class KoalasAndEucalyptusModBlockEntities {

	public static BlockEntityType<EucalyptusSeedlingBlockEntity> EUCALYPTUS_SEEDLING;

	public static void load(RegisterEvent event) {
		// Each registry fires its own event, and returning early keeps the type from being built
		// for any other registry.
		if (!event.getRegistryKey().equals(Registries.BLOCK_ENTITY_TYPE))
			return;

		EUCALYPTUS_SEEDLING = register(event, "eucalyptus_seedling", KoalasAndEucalyptusModBlocks.EUCALYPTUS_SEEDLING, EucalyptusSeedlingBlockEntity::new);
	}

	private static <T extends BlockEntity> BlockEntityType<T> register(RegisterEvent event, String registryname, Block block, FabricBlockEntityTypeBuilder.Factory<? extends T> supplier) {
		// The builder ties the factory to the seedling block, so that field must already hold the
		// built block.
		BlockEntityType<T> type = FabricBlockEntityTypeBuilder.<T>create(supplier, block).build("koalas_and_eucalyptus:" + registryname);
		event.register(Registries.BLOCK_ENTITY_TYPE, Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", registryname), () -> type);
		return type;
	}
}
