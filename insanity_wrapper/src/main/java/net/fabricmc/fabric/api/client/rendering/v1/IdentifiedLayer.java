package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.resources.Identifier;

/**
 * A layer that carries an identifier.
 */
public interface IdentifiedLayer {
	/**
	 * Retrieves an identifier for the layer.
	 * The identifier is used to identify the layer.
	 *
	 * @return a layer id
	 */
	Identifier getId();
}
