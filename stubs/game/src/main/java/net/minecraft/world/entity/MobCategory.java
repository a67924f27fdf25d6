// Stand-in for Minecraft 1.21.11's net.minecraft.world.entity.MobCategory (Mojang names): only what this project calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC
}
