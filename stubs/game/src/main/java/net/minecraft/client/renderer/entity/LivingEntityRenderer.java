// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.entity.LivingEntityRenderer (Mojang names): only what this project calls; keeps its model and layers, no rendering.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S, M> extends EntityRenderer<T, S> {
    protected final M model;
    // Protected in the game; public here as the launch plugin makes net/minecraft's protected members public at run time.
    public final List<RenderLayer<S, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public abstract Identifier getTextureLocation(S state);

    public final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }
}
