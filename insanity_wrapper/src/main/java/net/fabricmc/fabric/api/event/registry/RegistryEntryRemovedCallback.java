package net.fabricmc.fabric.api.event.registry;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.callback.ClearCallback;

@FunctionalInterface
public interface RegistryEntryRemovedCallback<T> {
	/**
	 * Receives the numeric raw id and the identifier of the removed entry.
	 */
	void onEntryRemoved(int rawId, Identifier id, T object);

	// Entries leave a NeoForge registry only when it is cleared; its clear callback runs while they
	// are still there, so the callback hears each, raw ids counted in the registry's order.
	static <T> void event(Registry<T> registry, RegistryEntryRemovedCallback<T> callback) {
		registry.addCallback((ClearCallback<T>) (owner, full) -> {
			int rawId = 0;
			for (T value : owner) {
				callback.onEntryRemoved(rawId++, owner.getKey(value), value);
			}
		});
	}
}
