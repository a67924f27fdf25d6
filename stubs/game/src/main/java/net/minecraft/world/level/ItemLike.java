// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.ItemLike (Mojang names): only what this project calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
