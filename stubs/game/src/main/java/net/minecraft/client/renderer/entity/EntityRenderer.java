// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.entity.EntityRenderer (Mojang names): only what this project calls; a plain holder, no rendering.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();
}
