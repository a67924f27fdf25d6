/*
 * Exposes IndigoRenderer through the RendererProvider interface by delegating renderer lookup to
 * IndigoRenderer and reporting no overrides.
 */
package net.fabricmc.fabric.impl.client.indigo.renderer;

import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.renderer.v1.Renderer;
import net.fabricmc.fabric.api.renderer.v1.RendererProvider;

public class IndigoRendererProvider implements RendererProvider {
	@Override
	public Renderer getRenderer() {
		return IndigoRenderer.getOrCreateInstance();
	}

	@Override
	public Collection<String> getOverrides() {
		// List.of() returns an immutable empty list, so callers cannot add override names to it.
		return List.of();
	}
}
