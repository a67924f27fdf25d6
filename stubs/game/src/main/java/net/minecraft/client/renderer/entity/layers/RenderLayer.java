// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.entity.layers.RenderLayer (Mojang names): only what this project calls; a plain holder, no rendering.
package net.minecraft.client.renderer.entity.layers;

public abstract class RenderLayer<S, M> {
}
