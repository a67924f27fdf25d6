// Stand-in for Minecraft's net.minecraft.client.color.item.ItemColor (Mojang names), as NeoForge's item color event takes it: only what this project calls.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
