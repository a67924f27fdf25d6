package com.welmetia.koalasandeucalyptus.block;

import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModBlocks;

import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EucalyptusleavespaneBlock extends IronBarsBlock {
	public EucalyptusleavespaneBlock(BlockBehaviour.Properties properties) {
		super(properties.strength(0.2f).noOcclusion().ignitedByLava());
	}

	/**
	 * Tinted as the leaves it is made of; client only, once the block is registered.
	 */
	public static void blockColorLoad() {
		ColorProviderRegistry.BLOCK.register((state, level, pos, tintIndex) -> 0x7FA58E, KoalasAndEucalyptusModBlocks.EUCALYPTUSLEAVESPANE);
	}
}
