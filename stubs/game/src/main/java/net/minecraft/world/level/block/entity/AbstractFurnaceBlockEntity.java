// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity (Mojang names): only what this project calls.
package net.minecraft.world.level.block.entity;

public abstract class AbstractFurnaceBlockEntity {
    // The game's smelting time of one item, in ticks.
    public static final int BURN_TIME_STANDARD = 200;
}
