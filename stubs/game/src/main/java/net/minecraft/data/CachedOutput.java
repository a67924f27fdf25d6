// Stand-in for Minecraft 1.21.11's net.minecraft.data.CachedOutput (Mojang names): only what this project calls.
package net.minecraft.data;

public interface CachedOutput {
}
