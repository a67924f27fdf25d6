// Stand-in for Minecraft 1.21.11's net.minecraft.core.RegistryAccess (Mojang names): only what this project calls.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
}
