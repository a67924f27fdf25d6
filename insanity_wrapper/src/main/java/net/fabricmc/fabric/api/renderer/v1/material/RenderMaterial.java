package net.fabricmc.fabric.api.renderer.v1.material;

/**
 * A material found by a {@link MaterialFinder}, which may be registered with the renderer by id.
 */
public interface RenderMaterial {
}
