package com.welmetia.koalasandeucalyptus.block.entity;

import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EucalyptusSeedlingBlockEntity extends BlockEntity {
	/**
	 * The type is read from the registered field, so this must not be built before the block
	 * entity type registry event has run.
	 */
	public EucalyptusSeedlingBlockEntity(BlockPos pos, BlockState state) {
		super(KoalasAndEucalyptusModBlockEntities.EUCALYPTUS_SEEDLING, pos, state);
	}
}
