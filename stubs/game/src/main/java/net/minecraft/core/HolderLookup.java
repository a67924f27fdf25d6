// Stand-in for Minecraft 1.21.11's net.minecraft.core.HolderLookup (Mojang names): only what this project calls.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface Provider extends HolderGetter.Provider {
    }
}
