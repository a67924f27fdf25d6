package net.fabricmc.fabric.api.renderer.v1.material;

import net.fabricmc.fabric.api.util.TriState;

/**
 * Fluent builder: each setter returns this finder for chaining, and find produces a material from
 * the current settings.
 */
public interface MaterialFinder {
	MaterialFinder clear();

	MaterialFinder blendMode(BlendMode blendMode);

	MaterialFinder disableColorIndex(boolean disable);

	MaterialFinder emissive(boolean isEmissive);

	MaterialFinder disableDiffuse(boolean disable);

	/**
	 * Controls AO shading mode for this material.
	 */
	MaterialFinder ambientOcclusion(TriState mode);

	/**
	 * Controls glint rendering presence for this material.
	 */
	MaterialFinder glint(TriState mode);

	RenderMaterial find();
}
