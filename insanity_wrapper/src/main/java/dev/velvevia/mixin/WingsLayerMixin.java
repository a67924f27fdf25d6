/*
 * Cancels the elytra layer's submit at its start when the render state carries an elytra-render
 * flag set to false.
 */
package dev.velvevia.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRenderEvents;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.WingsLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The elytra layer draws nothing for an entity whose render state says Fabric's ALLOW_ELYTRA_RENDER refused it.
 */
@Mixin(WingsLayer.class)
public abstract class WingsLayerMixin {
    @Inject(method = "submit", at = @At("HEAD"), cancellable = true)
    private void velveVia$allowElytraRender(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, HumanoidRenderState state,
            float yRot, float xRot, CallbackInfo ci) {
        // Boolean.FALSE.equals treats a missing (null) flag as allowed, so only an explicit false
        // skips drawing. A true or absent flag lets the layer render normally.
        if (Boolean.FALSE.equals(state.getRenderData(LivingEntityFeatureRenderEvents.ELYTRA_RENDER_ALLOWED))) {
            ci.cancel();
        }
    }
}
