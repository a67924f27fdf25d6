// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.Items (Mojang names): only what this project calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    /**
     * Every item here is a plain Item with no components; in the game AIR is an AirItem tied to
     * the air block.
     */
    public static final Item AIR = Registry.register(BuiltInRegistries.ITEM, "air", new Item(new Item.Properties()));
    public static final Item STICK = Registry.register(BuiltInRegistries.ITEM, "stick", new Item(new Item.Properties()));
    public static final Item COCOA_BEANS = Registry.register(BuiltInRegistries.ITEM, "cocoa_beans", new Item(new Item.Properties()));
    public static final Item ELYTRA = Registry.register(BuiltInRegistries.ITEM, "elytra", new Item(new Item.Properties()));
    public static final Item HONEYCOMB = Registry.register(BuiltInRegistries.ITEM, "honeycomb", new Item(new Item.Properties()));

    private Items() {
    }
}
