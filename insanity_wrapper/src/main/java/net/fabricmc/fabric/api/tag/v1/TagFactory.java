/*
 * Holds one registry key so callers can create many tag keys for that registry, from either an
 * identifier or a namespace and path pair.
 */
package net.fabricmc.fabric.api.tag.v1;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Factory creating tag keys for a single registry. */
public final class TagFactory<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;

    private TagFactory(ResourceKey<? extends Registry<T>> registryKey) {
        this.registryKey = registryKey;
    }

    public static <T> TagFactory<T> of(ResourceKey<? extends Registry<T>> registryKey) {
        return new TagFactory<>(registryKey);
    }

    public TagKey<T> create(Identifier id) {
        return TagKey.create(registryKey, id);
    }

    /**
     * Builds the identifier from the two strings and then uses the single-identifier overload, so
     * both give the same key for one name.
     */
    public TagKey<T> create(String namespace, String path) {
        return create(Identifier.fromNamespaceAndPath(namespace, path));
    }
}
