/*
 * A plain full block with hardness 2 and blast resistance 3 that lava can ignite; the stairs use
 * its default state as their base.
 */
package com.welmetia.koalasandeucalyptus.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EucalyptusplanksBlock extends Block {
	public EucalyptusplanksBlock(BlockBehaviour.Properties properties) {
		super(properties.strength(2f, 3f).ignitedByLava());
	}
}
