package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.RegistryAccess;

public final class CommonLifecycleEvents {
	private CommonLifecycleEvents() {
	}

	/**
	 * Called when registry tags are loaded.
	 */
	public static final Event<TagsLoaded> TAGS_LOADED = Event.create(TagsLoaded.class, listeners -> (registries, client) -> {
		// Every listener gets the same registries, and the client flag is passed through
		// unchanged.
		for (TagsLoaded tagsLoaded : listeners) {
			tagsLoaded.onTagsLoaded(registries, client);
		}
	});

	@FunctionalInterface
	public interface TagsLoaded {
		void onTagsLoaded(RegistryAccess registries, boolean client);
	}
}
