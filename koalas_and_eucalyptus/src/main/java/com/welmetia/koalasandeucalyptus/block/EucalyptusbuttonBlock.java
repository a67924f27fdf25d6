/*
 * A button using oak's block set for its sounds and arrow pressing; it stays pressed 30 ticks, 1.5
 * seconds at 20 ticks per second, and lets entities pass.
 */
package com.welmetia.koalasandeucalyptus.block;

import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class EucalyptusbuttonBlock extends ButtonBlock {
	public EucalyptusbuttonBlock(BlockBehaviour.Properties properties) {
		super(BlockSetType.OAK, 30, properties.noCollision().strength(0.5f));
	}
}
