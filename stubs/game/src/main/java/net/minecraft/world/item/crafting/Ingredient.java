// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.crafting.Ingredient (Mojang names): only what this project calls.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    public static Ingredient of(Stream<? extends ItemLike> items) {
        // An empty list or one holding air is accepted here; the game's Ingredient throws for
        // both.
        return new Ingredient(items.map(ItemLike::asItem).toList());
    }

    public List<Item> items() {
        return items;
    }

    @Override
    public boolean test(ItemStack stack) {
        return items.contains(stack.getItem());
    }
}
