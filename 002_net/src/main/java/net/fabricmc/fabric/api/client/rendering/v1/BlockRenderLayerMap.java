package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.world.level.block.Block;

/**
 * Hands block render layer assignments straight to the game's ItemBlockRenderTypes, which the chunk
 * renderer reads; mods call this from client entrypoints, after NeoForge's early client registry
 * event has passed, so nothing is queued for it.
 */
public final class BlockRenderLayerMap {
	private BlockRenderLayerMap() {
	}

	/**
	 * A null block or layer is ignored without error. A later call for the same block replaces
	 * the earlier layer.
	 */
	public static void putBlock(Block block, ChunkSectionLayer layer) {
		if (block == null || layer == null) {
			return;
		}
		ItemBlockRenderTypes.setRenderLayer(block, layer);
	}
}
