// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.chunk.ChunkAccess (Mojang names): only what this project calls.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
}
