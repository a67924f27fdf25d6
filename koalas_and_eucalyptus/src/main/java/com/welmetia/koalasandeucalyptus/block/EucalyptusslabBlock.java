/*
 * A slab with the planks' strength, hardness 2 and blast resistance 3, that lava can ignite.
 */
package com.welmetia.koalasandeucalyptus.block;

import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EucalyptusslabBlock extends SlabBlock {
	public EucalyptusslabBlock(BlockBehaviour.Properties properties) {
		super(properties.strength(2f, 3f).ignitedByLava());
	}
}
