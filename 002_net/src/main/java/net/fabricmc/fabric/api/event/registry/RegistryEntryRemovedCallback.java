package net.fabricmc.fabric.api.event.registry;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface RegistryEntryRemovedCallback<T> {
	/**
	 * Receives the numeric raw id and the identifier of the removed entry.
	 */
	void onEntryRemoved(int rawId, Identifier id, T object);

	// No-op: the callback is never registered.
	static <T> void event(Registry<T> registry, RegistryEntryRemovedCallback<T> callback) {
	}
}
