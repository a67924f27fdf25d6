/*
 * A pane built on the iron bars' connecting shape, with hardness and resistance 2; it hides no
 * neighbouring faces, and lava can ignite it.
 */
package com.welmetia.koalasandeucalyptus.block;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EucalyptuslogpaneBlock extends IronBarsBlock {
	public EucalyptuslogpaneBlock(BlockBehaviour.Properties properties) {
		super(properties.strength(2f).noOcclusion().ignitedByLava());
	}
}
