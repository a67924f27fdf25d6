// Stand-in for Minecraft 1.21.11's net.minecraft.util.context.ContextKey (Mojang names): only what this project calls; a named key, equal only to itself.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public final class ContextKey<T> {
    private final Identifier name;

    public ContextKey(Identifier name) {
        this.name = name;
    }
}
