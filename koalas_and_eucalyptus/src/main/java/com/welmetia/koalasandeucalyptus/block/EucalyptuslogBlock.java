package com.welmetia.koalasandeucalyptus.block;

import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModBlocks;

import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EucalyptuslogBlock extends RotatedPillarBlock {
	public EucalyptuslogBlock(BlockBehaviour.Properties properties) {
		super(properties.strength(2f).ignitedByLava());
	}

	/**
	 * The grey bark tint, the same everywhere; client only, once the block is registered.
	 */
	public static void blockColorLoad() {
		ColorProviderRegistry.BLOCK.register((state, level, pos, tintIndex) -> 0xA59D8C, KoalasAndEucalyptusModBlocks.EUCALYPTUSLOG);
	}
}
