// Compile-only intermediary view of this project's Fabric API (insanity_wrapper) ItemGroupEvents: only what swordmod calls.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1761;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
	public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> key) {
		throw new UnsupportedOperationException("compile-only view");
	}

	@FunctionalInterface
	public interface ModifyEntries {
		void modifyEntries(FabricItemGroupEntries entries);
	}
}
