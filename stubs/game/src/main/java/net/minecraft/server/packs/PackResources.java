// Stand-in for Minecraft 1.21.11's net.minecraft.server.packs.PackResources (Mojang names): only what this project calls.
package net.minecraft.server.packs;

public interface PackResources {
}
