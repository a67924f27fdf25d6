// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.entity.state.LivingEntityRenderState (Mojang names): only what this project calls.
package net.minecraft.client.renderer.entity.state;

import net.neoforged.neoforge.client.renderstate.BaseRenderState;

public class LivingEntityRenderState extends BaseRenderState {
}
