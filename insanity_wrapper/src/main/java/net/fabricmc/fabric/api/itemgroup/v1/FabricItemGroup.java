/*
 * Returns the plain vanilla CreativeModeTab builder, adding no settings of its own.
 */
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.world.item.CreativeModeTab;

public final class FabricItemGroup {
	private FabricItemGroup() {
	}

	public static CreativeModeTab.Builder builder() {
		return CreativeModeTab.builder();
	}
}
