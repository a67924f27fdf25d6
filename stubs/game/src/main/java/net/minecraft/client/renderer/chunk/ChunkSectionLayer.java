// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.chunk.ChunkSectionLayer (Mojang names): only what this project calls.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer {
    SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT, TRIPWIRE
}
