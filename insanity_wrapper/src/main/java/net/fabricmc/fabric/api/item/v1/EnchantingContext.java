package net.fabricmc.fabric.api.item.v1;

/**
 * Represents the circumstance under which an enchantment is being added to an item.
 */
public enum EnchantingContext {
	/**
	 * The first three constants name the mechanism applying the enchantment.
	 */
	ENCHANTING_TABLE,
	ANVIL,
	RANDOM_ENCHANTMENT,
	ACCEPTABLE
}
