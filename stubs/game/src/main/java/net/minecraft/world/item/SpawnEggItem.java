// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.SpawnEggItem (Mojang names): only what this project calls; the entity type is in the item's ENTITY_DATA component.
package net.minecraft.world.item;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Item.Properties properties) {
        super(properties);
    }
}
