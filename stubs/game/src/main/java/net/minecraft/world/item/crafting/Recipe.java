// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.crafting.Recipe (Mojang names): only what this project
// calls. Its codec writes a recipe as the game's does: the serializer's id as "type", then the serializer's fields.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.registries.BuiltInRegistries;

public interface Recipe<T> {
    Codec<Recipe<?>> CODEC = Codec.of(recipe -> {
        JsonObject json = new JsonObject();
        json.addProperty("type", BuiltInRegistries.RECIPE_SERIALIZER.getKey(recipe.getSerializer()).toString());
        return encodeFields(recipe.getSerializer(), recipe, json);
    }, input -> DataResult.error(() -> "The stand-in reads no recipes: " + input));

    RecipeSerializer<? extends Recipe<T>> getSerializer();

    @SuppressWarnings("unchecked")
    private static <R extends Recipe<?>> JsonObject encodeFields(RecipeSerializer<R> serializer, Recipe<?> recipe, JsonObject json) {
        return serializer.codec().encode((R) recipe, json).getOrThrow(IllegalStateException::new);
    }
}
