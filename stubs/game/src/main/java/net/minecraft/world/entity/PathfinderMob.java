// Stand-in for Minecraft 1.21.11's net.minecraft.world.entity.PathfinderMob (Mojang names): only what this project calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
