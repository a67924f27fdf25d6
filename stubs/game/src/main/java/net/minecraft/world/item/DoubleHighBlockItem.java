// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.DoubleHighBlockItem (Mojang names): only what this project calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class DoubleHighBlockItem extends BlockItem {
    public DoubleHighBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
