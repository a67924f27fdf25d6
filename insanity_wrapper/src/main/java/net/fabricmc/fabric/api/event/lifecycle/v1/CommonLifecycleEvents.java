/*
 * Bridges NeoForge's TagsUpdatedEvent to the TAGS_LOADED event. onTagsUpdated passes the registry
 * access and a client flag to each registered listener in turn.
 */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.RegistryAccess;
import net.neoforged.neoforge.event.TagsUpdatedEvent;

public final class CommonLifecycleEvents {
	private CommonLifecycleEvents() {
	}

	/**
	 * Called when registry tags are loaded.
	 */
	public static final Event<TagsLoaded> TAGS_LOADED = Event.create(TagsLoaded.class, listeners -> (registries, client) -> {
		for (TagsLoaded tagsLoaded : listeners) {
			tagsLoaded.onTagsLoaded(registries, client);
		}
	});

	public static void onTagsUpdated(TagsUpdatedEvent event) {
		// client is true only when the update cause is a packet received by the client. Any other
		// cause gives false.
		TAGS_LOADED.invoker().onTagsLoaded(event.getRegistryAccess(), event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED);
	}

	@FunctionalInterface
	public interface TagsLoaded {
		void onTagsLoaded(RegistryAccess registries, boolean client);
	}
}
