package net.fabricmc.fabric.api.item.v1;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Provides default implementations to {@link net.minecraft.world.item.Item}.
 * To add more functionality, directly
 * implement this interface to your {@link net.minecraft.world.item.Item}
 * subclasses and override the default methods.
 */
public interface FabricItem {
	/**
	 * Used to decide whether a re-equip animation should take place when holding the item in hand.
	 *
	 * <p>By default, this allows the animation unless both stacks are equal.</p>
	 *
	 * @param oldStack     current hand stack before the update
	 * @param newStack     potential hand stack to replace the current one
	 * @param slotFocused  whether the slot holding the stack is focused
	 * @return {@code true} to allow playing the update animation, {@code false} to disallow it
	 */
	default boolean allowComponentsUpdateAnimation(ItemStack oldStack, ItemStack newStack, boolean slotFocused) {
		// slotFocused is not consulted here, so focus alone never changes the outcome of this
		// default.
		return !oldStack.equals(newStack);
	}

	/**
	 * Used to decide whether the block breaking progress should continue when changing between the given stacks.
	 *
	 * <p>By default, this allows the continuation of the block breaking progress as long as the item reference
	 * (the mining tool being held) is the same.</p>
	 *
	 * @param oldStack the current hand stack before the update
	 * @param newStack the potential hand stack to replace the current one
	 * @return {@code true} to continue breaking a block, otherwise block breaking progress will restart
	 */
	default boolean allowContinuingBlockBreaking(ItemStack oldStack, ItemStack newStack) {
		// Only the item references are compared, so a change in count or components on the same
		// item keeps the progress.
		return oldStack.getItem() == newStack.getItem();
	}

	/**
	 * Get the entity equipment slot for the given stack.
	 *
	 * <p>By default, this returns null.</p>
	 *
	 * @return an equipment slot, or null
	 */
	default EquipmentSlot getEquipmentSlot(ItemStack stack) {
		// Every item that does not override this reports no slot, so callers must handle null.
		return null;
	}
}
