// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.VegetationBlock (Mojang names): only what this project calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class VegetationBlock extends Block {
    protected VegetationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
