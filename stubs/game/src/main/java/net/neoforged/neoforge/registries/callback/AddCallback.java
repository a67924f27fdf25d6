// Stand-in for NeoForge's net.neoforged.neoforge.registries.callback.AddCallback: only what this project calls.
package net.neoforged.neoforge.registries.callback;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

@FunctionalInterface
public interface AddCallback<T> extends RegistryCallback<T> {
    void onAdd(Registry<T> registry, int id, ResourceKey<T> key, T value);
}
