package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;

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

	public static List<PreparableReloadListener> getListeners(PackType type) {
		// Returns the live backing list, not a copy, so changes made through it are shared with
		// later registrations.
		return LISTENERS.get(type);
	}
}
