// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.alchemy.Potion (Mojang names): only what this project calls.
package net.minecraft.world.item.alchemy;

public class Potion {
}
