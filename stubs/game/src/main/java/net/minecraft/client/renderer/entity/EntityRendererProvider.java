// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.entity.EntityRendererProvider (Mojang names): only what this project calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    class Context {
    }
}
