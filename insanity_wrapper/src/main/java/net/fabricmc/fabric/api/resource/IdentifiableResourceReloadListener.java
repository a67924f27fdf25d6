package net.fabricmc.fabric.api.resource;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;

/**
 * Represents an identifiable reload listener.
 *
 * <p>This supports specifying dependencies and an ID.
 */
public interface IdentifiableResourceReloadListener extends PreparableReloadListener {
	/**
	 * Gets the ID of the reload listener.
	 *
	 * @return the ID
	 */
	Identifier getFabricId();

	/**
	 * Gets the dependencies of the reload listener.
	 *
	 * @return the dependencies
	 */
	default Collection<Identifier> getFabricDependencies() {
		// Empty by default. The returned list is immutable, so to declare dependencies, override
		// this method rather than adding to the list.
		return Collections.emptyList();
	}
}
