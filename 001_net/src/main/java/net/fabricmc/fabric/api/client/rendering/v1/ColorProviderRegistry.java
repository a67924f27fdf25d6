package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.world.level.block.Block;

/**
 * Minimal compat stub for the Fabric color provider registry.
 */
public final class ColorProviderRegistry {
	/**
	 * Shared entry point. Its register accepts any provider and blocks but records nothing.
	 */
	public static final BlockRegistry BLOCK = new BlockRegistry();

	private ColorProviderRegistry() {
	}

	public static final class BlockRegistry {
		public void register(BlockColor provider, Block... blocks) {
			// No-op in this compat layer.
		}
	}
}
