// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.GameType (Mojang names): only what this project calls.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
