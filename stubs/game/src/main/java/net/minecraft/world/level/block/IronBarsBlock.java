// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.IronBarsBlock (Mojang names): only what this project calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class IronBarsBlock extends Block {
    public IronBarsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
