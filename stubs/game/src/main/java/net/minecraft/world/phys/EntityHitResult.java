// Stand-in for Minecraft 1.21.11's net.minecraft.world.phys.EntityHitResult (Mojang names): only what this project calls.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
