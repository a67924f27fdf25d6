// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.levelgen.placement.PlacedFeature (Mojang names): only what this project calls.
package net.minecraft.world.level.levelgen.placement;

public final class PlacedFeature {
}
