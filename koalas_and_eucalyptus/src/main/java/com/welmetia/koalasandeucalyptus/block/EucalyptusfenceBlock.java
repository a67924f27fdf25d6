/*
 * A fence with hardness 2 and blast resistance 3 that lava can set on fire.
 */
package com.welmetia.koalasandeucalyptus.block;

import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EucalyptusfenceBlock extends FenceBlock {
	public EucalyptusfenceBlock(BlockBehaviour.Properties properties) {
		super(properties.strength(2f, 3f).ignitedByLava());
	}
}
