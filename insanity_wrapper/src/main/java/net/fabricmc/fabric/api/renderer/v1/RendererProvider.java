package net.fabricmc.fabric.api.renderer.v1;

import java.util.Collection;

/**
 * Supplies a renderer, and names the other renderers it takes the place of.
 */
public interface RendererProvider {
	Renderer getRenderer();

	Collection<String> getOverrides();
}
