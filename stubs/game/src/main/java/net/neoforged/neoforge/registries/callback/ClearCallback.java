// Stand-in for NeoForge's net.neoforged.neoforge.registries.callback.ClearCallback: only what this project calls.
package net.neoforged.neoforge.registries.callback;

import net.minecraft.core.Registry;

@FunctionalInterface
public interface ClearCallback<T> extends RegistryCallback<T> {
    void onClear(Registry<T> registry, boolean full);
}
