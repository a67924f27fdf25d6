// Stand-in for Minecraft 1.21.11's net.minecraft.data.recipes.RecipeOutput (Mojang names): only what this project calls.
package net.minecraft.data.recipes;

public interface RecipeOutput {
}
