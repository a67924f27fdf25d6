package com.welmetia.koalasandeucalyptus.block;

import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModBlocks;

import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EucalyptusleavesBlock extends TintedParticleLeavesBlock {
	public EucalyptusleavesBlock(BlockBehaviour.Properties properties) {
		super(0.01f, properties.strength(0.2f).randomTicks().noOcclusion().ignitedByLava());
	}

	/**
	 * The blue-green eucalyptus tint, the same in every biome; client only, once the block is registered.
	 */
	public static void blockColorLoad() {
		ColorProviderRegistry.BLOCK.register((state, level, pos, tintIndex) -> 0x7FA58E, KoalasAndEucalyptusModBlocks.EUCALYPTUSLEAVES);
	}
}
