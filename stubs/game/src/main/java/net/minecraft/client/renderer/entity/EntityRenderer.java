// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.entity.EntityRenderer (Mojang names): only what this project calls; extracts render states, no rendering.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.RegisterRenderStateModifiersEvent;

public abstract class EntityRenderer<T extends Entity, S> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    // What a frame draws of the entity: the renderer's own extraction, then NeoForge's registered modifiers.
    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        RegisterRenderStateModifiersEvent.applyModifiers(this, entity, state);
        return state;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
    }
}
