/*
 * A door using oak's block set for sounds and opening by hand, with hardness and resistance 3 and
 * no occlusion, so faces behind its gaps still draw.
 */
package com.welmetia.koalasandeucalyptus.block;

import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class EucalyptusdoorBlock extends DoorBlock {
	public EucalyptusdoorBlock(BlockBehaviour.Properties properties) {
		super(BlockSetType.OAK, properties.strength(3f).noOcclusion().ignitedByLava());
	}
}
