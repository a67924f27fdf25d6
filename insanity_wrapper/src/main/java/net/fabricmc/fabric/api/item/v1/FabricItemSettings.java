package net.fabricmc.fabric.api.item.v1;

import net.minecraft.world.item.Item;

/**
 * Item settings for Fabric mods; the same as the game's item properties.
 */
public class FabricItemSettings extends Item.Properties {
}
