// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.biome.Biome (Mojang names): only what this project calls.
package net.minecraft.world.level.biome;

public final class Biome {
    public static class BiomeBuilder {
    }
}
