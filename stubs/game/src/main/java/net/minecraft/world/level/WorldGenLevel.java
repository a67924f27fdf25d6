// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.WorldGenLevel (Mojang names): only what this project calls; setBlock comes from the game's LevelWriter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends BlockGetter {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
}
