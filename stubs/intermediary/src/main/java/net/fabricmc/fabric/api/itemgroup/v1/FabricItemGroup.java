// Compile-only intermediary view of this project's Fabric API (insanity_wrapper) FabricItemGroup: only what swordmod calls.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1761;

public final class FabricItemGroup {
	public static class_1761.class_7913 builder() {
		throw new UnsupportedOperationException("compile-only view");
	}
}
