package net.fabricmc.fabric.api.resource;

import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Represents an identifiable, synchronous reload listener.
 *
 */
public interface SimpleSynchronousResourceReloadListener extends IdentifiableResourceReloadListener {
	/**
	 * Reloads this resource.
	 *
	 * @param manager the resource manager
	 */
	void onResourceManagerReload(ResourceManager manager);
}
