// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.crafting.RecipeSerializer (Mojang names): only what this project calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<StonecutterRecipe> STONECUTTER = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, "stonecutting", () -> StonecutterRecipe.MAP_CODEC);

    MapCodec<T> codec();
}
