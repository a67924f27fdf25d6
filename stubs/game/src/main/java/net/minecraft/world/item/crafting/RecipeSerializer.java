// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.crafting.RecipeSerializer (Mojang names): only what this project calls.
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T> {
}
