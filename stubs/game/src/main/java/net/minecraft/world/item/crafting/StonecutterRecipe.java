// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.crafting.StonecutterRecipe (Mojang names): only what this
// project calls; its codec writes the group, the ingredient and the result as the game's does.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public class StonecutterRecipe implements Recipe<Object> {
    /**
     * Only encoding works here, and decoding always returns an error; the game's codec also reads
     * recipes.
     */
    static final MapCodec<StonecutterRecipe> MAP_CODEC = MapCodec.of((recipe, json) -> {
        if (!recipe.group.isEmpty()) {
            json.addProperty("group", recipe.group);
        }
        JsonArray items = new JsonArray();
        recipe.input.items().forEach(item -> items.add(BuiltInRegistries.ITEM.getKey(item).toString()));
        json.add("ingredient", items.size() == 1 ? items.get(0) : items);
        // The result's component patch is never written here; the game's item stack codec adds a
        // components field when the patch is not empty.
        JsonObject result = new JsonObject();
        result.addProperty("id", BuiltInRegistries.ITEM.getKey(recipe.result.getItem()).toString());
        result.addProperty("count", recipe.result.getCount());
        json.add("result", result);
    }, input -> DataResult.error(() -> "The stand-in reads no recipes: " + input));

    private final String group;
    private final Ingredient input;
    private final ItemStack result;

    public StonecutterRecipe(String group, Ingredient input, ItemStack result) {
        this.group = group;
        this.input = input;
        this.result = result;
    }

    @Override
    public RecipeSerializer<StonecutterRecipe> getSerializer() {
        return RecipeSerializer.STONECUTTER;
    }
}
