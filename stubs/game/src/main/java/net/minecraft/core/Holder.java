// Stand-in for Minecraft 1.21.11's net.minecraft.core.Holder (Mojang names): only what this project calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    // The stand-in loads no tags, so no holder is bound to one.
    default boolean is(TagKey<T> tag) {
        return false;
    }

    record Direct<T>(T value) implements Holder<T> {
    }

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
    }
}
