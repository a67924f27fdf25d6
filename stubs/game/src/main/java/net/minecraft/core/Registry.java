// Stand-in for Minecraft 1.21.11's net.minecraft.core.Registry (Mojang names): only what this project calls.
package net.minecraft.core;

import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.callback.RegistryCallback;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    Identifier getKey(T value);

    T getValue(Identifier id);

    Set<Identifier> keySet();

    Stream<Holder.Reference<T>> listElements();

    default T getValue(ResourceKey<T> key) {
        return getValue(key.identifier());
    }

    // NeoForge's: the callback hears the registry's additions (AddCallback) or clears (ClearCallback) from now on.
    void addCallback(RegistryCallback<T> callback);

    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, String path, T value) {
        return register(registry, Identifier.withDefaultNamespace(path), value);
    }
}
