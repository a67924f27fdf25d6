// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.ChunkPos (Mojang names): only what this project calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkPos p && x == p.x && z == p.z;
    }

    @Override
    public int hashCode() {
        // This plain hash differs from the game's ChunkPos hash, so hash values do not match it.
        return 31 * x + z;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }
}
