// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.entity.state.LivingEntityRenderState (Mojang names): only what this project calls.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
}
