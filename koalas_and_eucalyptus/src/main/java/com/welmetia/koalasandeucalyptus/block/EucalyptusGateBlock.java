/*
 * A fence gate that uses oak's wood type for its behaviour and sounds, with hardness 2, blast
 * resistance 3, and lava able to ignite it.
 */
package com.welmetia.koalasandeucalyptus.block;

import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

public class EucalyptusGateBlock extends FenceGateBlock {
	public EucalyptusGateBlock(BlockBehaviour.Properties properties) {
		super(WoodType.OAK, properties.strength(2f, 3f).ignitedByLava());
	}
}
