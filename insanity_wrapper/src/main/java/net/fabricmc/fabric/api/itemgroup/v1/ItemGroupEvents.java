/*
 * Keeps one entries-modifying event per creative tab key in a shared static map, creating each on
 * first request. Each event's invoker passes the same entries object to every listener in order,
 * with no early exit.
 */
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

public final class ItemGroupEvents {
	private ItemGroupEvents() {
	}

	private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyEntries>> MODIFY_ENTRIES_EVENTS = new HashMap<>();

	/**
	 * Event for modifying item group entries.
	 */
	public static Event<ModifyEntries> modifyEntriesEvent(ResourceKey<CreativeModeTab> key) {
		// Repeated calls with an equal key return the same event, so listeners registered earlier
		// stay attached.
		return MODIFY_ENTRIES_EVENTS.computeIfAbsent(key, id -> EventFactory.createArrayBacked(ModifyEntries.class,
				listeners -> entries -> {
					for (final var listener : listeners) {
						listener.modifyEntries(entries);
					}
				}));
	}

	/**
	 * Returns the live map itself, which grows as new keys are requested.
	 */
	public static Map<ResourceKey<CreativeModeTab>, Event<ModifyEntries>> getModifyEntriesEvents() {
		return MODIFY_ENTRIES_EVENTS;
	}

	@FunctionalInterface
	public interface ModifyEntries {
		void modifyEntries(FabricItemGroupEntries entries);
	}
}
