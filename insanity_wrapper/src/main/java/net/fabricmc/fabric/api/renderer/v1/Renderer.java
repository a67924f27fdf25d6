/*
 * Declares a renderer's entry points: a builder for meshes, a finder for render materials, and
 * registration and lookup of render materials by identifier, where a lookup may return null.
 */
package net.fabricmc.fabric.api.renderer.v1;

import net.fabricmc.fabric.api.renderer.v1.material.MaterialFinder;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.fabricmc.fabric.api.renderer.v1.mesh.MeshBuilder;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public interface Renderer {
	MeshBuilder meshBuilder();

	MaterialFinder materialFinder();

	boolean registerMaterial(Identifier identifier, RenderMaterial renderMaterial);

	@Nullable
	RenderMaterial materialById(Identifier identifier);
}
