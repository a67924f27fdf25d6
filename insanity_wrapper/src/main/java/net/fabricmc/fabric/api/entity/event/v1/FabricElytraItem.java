package net.fabricmc.fabric.api.entity.event.v1;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * An interface implemented by custom elytra items that allows the owner's of the item to control
 * if it can be worn and used.
 */
public interface FabricElytraItem {
	/**
	 * By default the item may always be used, whatever the entity, stack or tick phase.
	 */
	default boolean useCustomElytra(LivingEntity entity, ItemStack stack, boolean tickElytra) {
		return true;
	}
}
