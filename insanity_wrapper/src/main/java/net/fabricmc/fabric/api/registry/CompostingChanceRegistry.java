package net.fabricmc.fabric.api.registry;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.ComposterBlock;

public final class CompostingChanceRegistry {
    private CompostingChanceRegistry() { }

    /**
     * Holds no state; every call reads or writes the shared ComposterBlock.COMPOSTABLES map.
     */
    public static final CompostingChanceRegistry INSTANCE = new CompostingChanceRegistry();

    /**
     * Adds a composting chance for the given item.
     *
     * @param item Item to be added
     * @param chance Chance of composting (0.0F - 1.0F)
     */
    public void add(ItemLike item, float chance) {
        // Replaces any chance already set for the item; the 0.0F to 1.0F range is not checked
        // here.
        ComposterBlock.COMPOSTABLES.put(item.asItem(), chance);
    }

    /**
     * Removes a composting chance for the given item.
     *
     * @param item Item to be removed
     */
    public void remove(ItemLike item) {
        // An item with no entry leaves the map unchanged.
        ComposterBlock.COMPOSTABLES.removeFloat(item.asItem());
    }

    /**
     * Returns the composting chance for the given item.
     * If no composting chance is found, 0.0F (0%) is returned.
     *
     * @param item The item to get the composting chance of
     * @return The composting chance of the given item (0.0F - 1.0F)
     */
    public float get(ItemLike item) {
        return ComposterBlock.COMPOSTABLES.getOrDefault(item.asItem(), 0.0F);
    }
}
