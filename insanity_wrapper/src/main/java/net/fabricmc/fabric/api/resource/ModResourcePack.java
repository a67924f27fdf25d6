package net.fabricmc.fabric.api.resource;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.server.packs.PackResources;

/**
 * A resource pack provided by a mod.
 */
public interface ModResourcePack extends PackResources {

	/**
	 * Returns the container of the mod that supplies this pack.
	 */
	ModContainer getFabricModMetadata();

	/**
	 * Get type of {@link ResourcePackActivationType}.
	 * @return ResourcePackActivationType
	 */
	ResourcePackActivationType getActivationType();
}
