package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class BlockRenderLayerMap {
	/**
	 * One shared instance; both maps are plain HashMaps with no synchronization.
	 */
	public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();
	private final Map<Block, RenderType> blockLayers = new HashMap<>();
	private final Map<Fluid, RenderType> fluidLayers = new HashMap<>();

	private BlockRenderLayerMap() {
	}

	public void putBlock(Block block, RenderType renderType) {
		// A later put for the same block replaces the earlier layer.
		this.blockLayers.put(block, renderType);
	}

	public void putBlocks(RenderType renderType, Block... blocks) {
		for (Block block : blocks) {
			this.blockLayers.put(block, renderType);
		}
	}

	public void putFluid(Fluid fluid, RenderType renderType) {
		this.fluidLayers.put(fluid, renderType);
	}

	public void putFluids(RenderType renderType, Fluid... fluids) {
		for (Fluid fluid : fluids) {
			this.fluidLayers.put(fluid, renderType);
		}
	}

	/**
	 * Null for a block that was never registered.
	 */
	public RenderType getBlockLayer(Block block) {
		return this.blockLayers.get(block);
	}

	public RenderType getFluidLayer(Fluid fluid) {
		return this.fluidLayers.get(fluid);
	}

	/**
	 * Live maps are returned, so callers see, and can change, later registrations.
	 */
	public Map<Block, RenderType> getBlockLayers() {
		return this.blockLayers;
	}

	public Map<Fluid, RenderType> getFluidLayers() {
		return this.fluidLayers;
	}
}
