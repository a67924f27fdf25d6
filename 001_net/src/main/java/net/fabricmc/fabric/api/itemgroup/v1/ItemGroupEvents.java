package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.function.Consumer;

import net.minecraft.world.level.ItemLike;

/**
 * Minimal compat stub for Fabric item group modification hooks.
 */
public final class ItemGroupEvents {
	private ItemGroupEvents() {
	}

	/**
	 * The key is ignored and every call returns a fresh event, so registered consumers never run.
	 */
	public static ModifyEntriesEvent modifyEntriesEvent(Object key) {
		return new ModifyEntriesEvent();
	}

	public static final class ModifyEntriesEvent {
		public void register(Consumer<Entries> consumer) {
			// No-op in this compat layer.
		}
	}

	public static final class Entries {
		public void accept(net.minecraft.world.level.ItemLike itemLike) {
			// No-op in this compat layer.
		}
	}
}
