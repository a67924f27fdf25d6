package net.fabricmc.fabric.api.item.v1;

/**
 * Where the block transformer being built was loaded from.
 */
public enum ResourceSource {
	VANILLA,
	MOD,
	DATA_PACK
}
