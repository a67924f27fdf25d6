// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.entity.layers.WingsLayer (Mojang names), the elytra layer: only what this project calls; submits the wings of an entity wearing an elytra, draws nothing itself.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.item.Items;

public class WingsLayer<S extends HumanoidRenderState, M> extends RenderLayer<S, M> {
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, S state, float yRot, float xRot) {
        if (state.chestEquipment.is(Items.ELYTRA)) {
            collector.submitModel(this, state, poseStack, packedLight);
        }
    }
}
