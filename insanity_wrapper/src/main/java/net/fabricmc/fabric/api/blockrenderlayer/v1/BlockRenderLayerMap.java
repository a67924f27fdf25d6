/*
 * Records which render type each block or fluid uses in two maps on one shared instance. It also
 * gives the game the matching chunk layer: blocks go through the client-rendering
 * BlockRenderLayerMap and fluids through ItemBlockRenderTypes. layerOf finds the layer by name, so
 * a render type that names no layer is still kept in the maps.
 */
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class BlockRenderLayerMap {
	public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();
	private final Map<Block, RenderType> blockLayers = new HashMap<>();
	private final Map<Fluid, RenderType> fluidLayers = new HashMap<>();

	private BlockRenderLayerMap() {
	}

	public void putBlock(Block block, RenderType renderType) {
		this.blockLayers.put(block, renderType);
		// The block's layer is passed on even when layerOf returns null, unlike the fluid path.
		net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap.putBlock(block, layerOf(renderType));
	}

	public void putBlocks(RenderType renderType, Block... blocks) {
		for (Block block : blocks) {
			// A later call for the same block replaces its earlier render type in the map.
			putBlock(block, renderType);
		}
	}

	public void putFluid(Fluid fluid, RenderType renderType) {
		this.fluidLayers.put(fluid, renderType);
		ChunkSectionLayer layer = layerOf(renderType);
		// A fluid whose render type names no chunk layer is stored here but is not passed to the
		// game.
		if (layer != null) {
			ItemBlockRenderTypes.setRenderLayer(fluid, layer);
		}
	}

	public void putFluids(RenderType renderType, Fluid... fluids) {
		for (Fluid fluid : fluids) {
			putFluid(fluid, renderType);
		}
	}

	/**
	 * The game's chunk layer named as the render type is (solid, cutout, translucent...); null for a
	 * render type that is no chunk layer, which the game is then not told of.
	 */
	private static ChunkSectionLayer layerOf(RenderType renderType) {
		for (ChunkSectionLayer layer : ChunkSectionLayer.values()) {
			// Compares the render type's string form with each enum name, ignoring case; a null
			// render type is compared as the text "null".
			if (layer.name().equalsIgnoreCase(String.valueOf(renderType))) {
				return layer;
			}
		}
		return null;
	}

	public RenderType getBlockLayer(Block block) {
		return this.blockLayers.get(block);
	}

	public RenderType getFluidLayer(Fluid fluid) {
		return this.fluidLayers.get(fluid);
	}

	/**
	 * Returns the live map rather than a copy, so changes made through it affect lookups.
	 */
	public Map<Block, RenderType> getBlockLayers() {
		return this.blockLayers;
	}

	public Map<Fluid, RenderType> getFluidLayers() {
		return this.fluidLayers;
	}
}
