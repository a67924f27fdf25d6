// Stand-in for Minecraft 1.21.11's net.minecraft.core.Holder (Mojang names): only what this project calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
    }
}
