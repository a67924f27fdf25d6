/*
 * A trapdoor using oak's block set for sounds and hand opening, with hardness and resistance 3 and
 * no occlusion, so its gaps show what lies behind.
 */
package com.welmetia.koalasandeucalyptus.block;

import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class EucalyptustrapdoorBlock extends TrapDoorBlock {
	public EucalyptustrapdoorBlock(BlockBehaviour.Properties properties) {
		super(BlockSetType.OAK, properties.strength(3f).noOcclusion().ignitedByLava());
	}
}
