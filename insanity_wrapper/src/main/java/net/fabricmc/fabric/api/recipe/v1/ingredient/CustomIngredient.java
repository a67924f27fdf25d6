/*
 * Contract for ingredients tested by code, each paired with a serializer.
 */
package net.fabricmc.fabric.api.recipe.v1.ingredient;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface CustomIngredient {
	boolean test(ItemStack stack);

	List<ItemStack> getMatchingStacks();

	boolean requiresTesting();

	CustomIngredientSerializer<?> getSerializer();

	/**
	 * Keeps only each matching stack's item, dropping counts and any other stack data.
	 */
	default Ingredient toVanilla() {
		return Ingredient.of(getMatchingStacks().stream().map(ItemStack::getItem));
	}
}
