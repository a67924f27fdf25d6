// Stand-in for Minecraft 1.21.11's net.minecraft.client.DeltaTracker (Mojang names): only what this project calls.
package net.minecraft.client;

public interface DeltaTracker {
}
