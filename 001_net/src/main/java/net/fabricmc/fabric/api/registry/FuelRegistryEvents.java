package net.fabricmc.fabric.api.registry;

import java.util.function.BiConsumer;

import net.minecraft.world.item.Item;

/**
 * Minimal compat stub for Fabric fuel registry events.
 */
public final class FuelRegistryEvents {
	public static final Build BUILD = new Build();

	private FuelRegistryEvents() {
	}

	public static final class Build {
		/**
		 * Runs the consumer immediately with a new Builder and a null second argument. Any fuels
		 * it adds are discarded.
		 */
		public void register(BiConsumer<Builder, Object> consumer) {
			consumer.accept(new Builder(), null);
		}
	}

	public static final class Builder {
		public void add(Item item, int burnTime) {
			// No-op in this compat layer.
		}
	}
}
