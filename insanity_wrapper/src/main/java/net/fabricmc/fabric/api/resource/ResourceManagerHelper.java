package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.SortedReloadListenerEvent;

public class ResourceManagerHelper {
	private static final Map<PackType, List<PreparableReloadListener>> LISTENERS = new EnumMap<>(PackType.class);
	private static final Map<PackType, ResourceManagerHelper> INSTANCES = new EnumMap<>(PackType.class);

	private final PackType type;

	static {
		// Every PackType gets its list and helper up front, so get and getListeners never return
		// null for a valid type.
		for (PackType type : PackType.values()) {
			LISTENERS.put(type, new ArrayList<>());
			INSTANCES.put(type, new ResourceManagerHelper(type));
		}
	}

	private ResourceManagerHelper(PackType type) {
		this.type = type;
	}

	/**
	 * Gets the resource manager helper for a pack type.
	 *
	 * @param type the pack type
	 * @return the resource manager helper
	 */
	public static ResourceManagerHelper get(PackType type) {
		return INSTANCES.get(type);
	}

	/**
	 * Registers a resource reload listener.
	 *
	 * @param listener the listener
	 */
	public void registerReloadListener(PreparableReloadListener listener) {
		// Listeners are kept in registration order; duplicates and nulls are not filtered.
		LISTENERS.get(this.type).add(listener);
	}

	public static void onAddServerReloadListeners(AddServerReloadListenersEvent event) {
		addListeners(event, PackType.SERVER_DATA);
	}

	public static void onAddClientReloadListeners(AddClientReloadListenersEvent event) {
		addListeners(event, PackType.CLIENT_RESOURCES);
	}

	/**
	 * Adds the listeners of a pack type to the game's reload, each after the registered listeners it depends on. A
	 * listener without a Fabric id is known by its position.
	 */
	private static void addListeners(SortedReloadListenerEvent event, PackType type) {
		Map<Identifier, PreparableReloadListener> left = new LinkedHashMap<>();

		for (PreparableReloadListener listener : LISTENERS.get(type)) {
			left.put(listener instanceof IdentifiableResourceReloadListener identifiable ? identifiable.getFabricId()
					: Identifier.fromNamespaceAndPath("fabric", "reload_listener_" + left.size()), listener);
		}

		while (!left.isEmpty()) {
			// A listener waits while one it depends on is still left; others (the game's own) hold nothing back.
			boolean progress = left.entrySet().removeIf(entry -> {
				boolean ready = !(entry.getValue() instanceof IdentifiableResourceReloadListener identifiable)
						|| identifiable.getFabricDependencies().stream().noneMatch(left::containsKey);

				if (ready) {
					event.addListener(entry.getKey(), entry.getValue());
				}

				return ready;
			});

			if (!progress) {
				throw new IllegalStateException("Reload listeners depend on each other in a cycle: " + left.keySet());
			}
		}
	}

	public static List<PreparableReloadListener> getListeners(PackType type) {
		// Returns the live backing list, not a copy, so changes made through it are shared with
		// later registrations.
		return LISTENERS.get(type);
	}
}
