// Stand-in for Minecraft 1.21.11's net.minecraft.core.component.DataComponentType (Mojang names): only what this project calls; each instance is one component type, told apart by identity.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
