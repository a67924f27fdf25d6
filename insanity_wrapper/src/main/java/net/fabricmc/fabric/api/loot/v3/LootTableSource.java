package net.fabricmc.fabric.api.loot.v3;

/**
 * Source from which a loot table was loaded.
 */
public enum LootTableSource {
	/**
	 * Vanilla game file.
	 */
	VANILLA,
	/**
	 * Mod resources.
	 */
	MOD,
	/**
	 * Standard datapack item.
	 */
	DATA_PACK,
	/**
	 * Replaced datapack item.
	 */
	REPLACED
}
