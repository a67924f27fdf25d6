package net.fabricmc.fabric.api.item.v1;

import net.minecraft.world.item.ItemStack;

/**
 * Provides default implementations to {@link ItemStack}.
 * To add more functionality, directly
 * implement this interface to your {@link ItemStack}
 * subclasses and override the default methods.
 */
public interface FabricItemStack {
	/**
	 * Gets the stack left behind when this stack is used in a recipe.
	 *
	 * @return The recipe remainder; by default an empty stack
	 */
	default ItemStack getRecipeRemainder() {
		// The shared empty constant is returned rather than a new stack, so callers must not
		// modify the result.
		return ItemStack.EMPTY;
	}
}
