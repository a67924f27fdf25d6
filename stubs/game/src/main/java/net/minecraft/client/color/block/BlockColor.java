// Stand-in for Minecraft 1.21.11's net.minecraft.client.color.block.BlockColor (Mojang names): only what this project calls.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockColor {
    int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex);
}
