package net.fabricmc.fabric.api.event.registry;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.callback.AddCallback;

@FunctionalInterface
public interface RegistryEntryAddedCallback<T> {
	/**
	 * Receives the numeric raw id and the identifier of the added entry.
	 */
	void onEntryAdded(int rawId, Identifier id, T object);

	// The callback hears every entry the registry takes from now on, through its NeoForge add callback.
	static <T> void event(Registry<T> registry, RegistryEntryAddedCallback<T> callback) {
		registry.addCallback((AddCallback<T>) (owner, rawId, key, value) -> callback.onEntryAdded(rawId, key.identifier(), value));
	}
}
