// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.ItemBlockRenderTypes (Mojang names): only what this project calls; keeps each block's and fluid's chunk layer.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public final class ItemBlockRenderTypes {
    /**
     * Starts empty, so any block not set here gives SOLID; the game's table comes filled with its
     * own cutout and translucent blocks.
     */
    private static final Map<Block, ChunkSectionLayer> LAYERS = new HashMap<>();
    private static final Map<Fluid, ChunkSectionLayer> FLUID_LAYERS = new HashMap<>();

    private ItemBlockRenderTypes() {
    }

    public static void setRenderLayer(Block block, ChunkSectionLayer layer) {
        LAYERS.put(block, layer);
    }

    public static void setRenderLayer(Fluid fluid, ChunkSectionLayer layer) {
        FLUID_LAYERS.put(fluid, layer);
    }

    public static ChunkSectionLayer getChunkRenderType(BlockState state) {
        return LAYERS.getOrDefault(state.getBlock(), ChunkSectionLayer.SOLID);
    }

    public static ChunkSectionLayer getRenderLayer(FluidState state) {
        return FLUID_LAYERS.getOrDefault(state.getType(), ChunkSectionLayer.SOLID);
    }
}
