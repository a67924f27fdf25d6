// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.state.BlockState (Mojang names): only what this project calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block owner;

    public BlockState(Block owner) {
        this.owner = owner;
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    /**
     * Only AIR; the game counts cave and void air too.
     */
    public boolean isAir() {
        return owner == Blocks.AIR;
    }

    @Override
    public String toString() {
        return "Block{" + owner + "}";
    }
}
