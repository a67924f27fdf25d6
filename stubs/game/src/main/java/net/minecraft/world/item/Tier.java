// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.Tier (Mojang names): only what this project calls, a tool material a mod's enum implements.
package net.minecraft.world.item;

public interface Tier {
}
