package com.welmetia.koalasandeucalyptus.block;

import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModBlocks;

import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EucalyptusstairsBlock extends StairBlock {
	public EucalyptusstairsBlock(BlockBehaviour.Properties properties) {
		// The stairs take the planks' state as their base; KoalasAndEucalyptusModBlocks.load registers
		// the planks before the stairs, so the field is set here.
		super(KoalasAndEucalyptusModBlocks.EUCALYPTUSPLANKS.defaultBlockState(), properties.strength(2f, 3f).ignitedByLava());
	}
}
