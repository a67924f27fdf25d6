// Stand-in for Minecraft 1.21.11's net.minecraft.util.random.Weighted (Mojang names): only what this project calls.
package net.minecraft.util.random;

public record Weighted<T>(T value, int weight) {
}
