// Stand-in for NeoForge's net.neoforged.neoforge.registries.callback.RegistryCallback: only what this project calls.
package net.neoforged.neoforge.registries.callback;

public interface RegistryCallback<T> {
}
