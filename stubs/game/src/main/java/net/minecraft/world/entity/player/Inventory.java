// Stand-in for Minecraft 1.21.11's net.minecraft.world.entity.player.Inventory (Mojang names): only what this project calls.
package net.minecraft.world.entity.player;

public class Inventory {
}
