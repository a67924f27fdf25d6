/*
 * Records block-to-chunk-layer pairs and applies them to ItemBlockRenderTypes only when the client
 * registries are initialized. Calling init with the mod event bus hooks onClientSetup, which sets
 * each recorded layer in the order putBlock added them.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.InitializeClientRegistriesEvent;

public final class BlockRenderLayerMap {
	private static final List<Mapping> MAPPINGS = new ArrayList<>();

	private BlockRenderLayerMap() {
	}

	public static void putBlock(Block block, ChunkSectionLayer layer) {
		// A null block or layer is dropped silently rather than recorded.
		if (block == null || layer == null) {
			return;
		}
		MAPPINGS.add(new Mapping(block, layer));
	}

	private static void onClientSetup(InitializeClientRegistriesEvent event) {
		for (Mapping mapping : MAPPINGS) {
			ItemBlockRenderTypes.setRenderLayer(mapping.block, mapping.layer);
		}
	}

	public static void init(IEventBus modBus) {
		modBus.addListener(BlockRenderLayerMap::onClientSetup);
	}

	private record Mapping(Block block, ChunkSectionLayer layer) {
	}
}
