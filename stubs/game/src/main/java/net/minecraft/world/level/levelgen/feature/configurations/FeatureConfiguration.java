// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration (Mojang names): only what this project calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
