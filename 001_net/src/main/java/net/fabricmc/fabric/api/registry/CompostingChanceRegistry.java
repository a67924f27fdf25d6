package net.fabricmc.fabric.api.registry;

import net.minecraft.world.item.Item;

/**
 * Minimal compat stub for the Fabric composting registry.
 */
public final class CompostingChanceRegistry {
	/**
	 * Single shared instance. Its add method accepts any item and chance but stores nothing.
	 */
	public static final CompostingChanceRegistry INSTANCE = new CompostingChanceRegistry();

	private CompostingChanceRegistry() {
	}

	public void add(Item item, float chance) {
		// No-op in this compat layer.
	}
}
