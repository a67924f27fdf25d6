/*
 * Builds a tag key by passing the registry key and identifier straight to TagKey.create; the
 * private constructor blocks instances.
 */
package net.fabricmc.fabric.api.tag.v1;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Helper for creating tag keys. */
public final class FabricTagKey {
    private FabricTagKey() {
    }

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        return TagKey.create(registry, id);
    }
}
