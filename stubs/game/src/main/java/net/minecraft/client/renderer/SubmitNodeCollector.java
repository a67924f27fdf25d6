// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.SubmitNodeCollector (Mojang names), what a frame's layers hand their models to: only what this project calls, the model reduced to the layer that submits it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.layers.RenderLayer;

public interface SubmitNodeCollector {
    void submitModel(RenderLayer<?, ?> layer, Object state, PoseStack poseStack, int packedLight);
}
