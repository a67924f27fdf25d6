// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.entity.state.HumanoidRenderState (Mojang names): only what this project calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class HumanoidRenderState extends LivingEntityRenderState {
    public ItemStack chestEquipment = ItemStack.EMPTY;
}
