/*
 * A pressure plate using oak's block set for wooden sounds and sensitivity, with no collision so
 * entities stand in it, and strength 0.5.
 */
package com.welmetia.koalasandeucalyptus.block;

import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class EucalyptuspressureplatesBlock extends PressurePlateBlock {
	public EucalyptuspressureplatesBlock(BlockBehaviour.Properties properties) {
		super(BlockSetType.OAK, properties.noCollision().strength(0.5f).ignitedByLava());
	}
}
