// Stand-in for Minecraft 1.21.11's net.minecraft.data.recipes.RecipeOutput (Mojang names): only what this project calls.
package net.minecraft.data.recipes;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

public interface RecipeOutput {
    void accept(ResourceKey<Recipe<?>> key, Recipe<?> recipe, AdvancementHolder advancement);
}
