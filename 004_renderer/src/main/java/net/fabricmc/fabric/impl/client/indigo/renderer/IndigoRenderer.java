package net.fabricmc.fabric.impl.client.indigo.renderer;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.renderer.v1.Renderer;
import net.fabricmc.fabric.api.renderer.v1.material.BlendMode;
import net.fabricmc.fabric.api.renderer.v1.material.MaterialFinder;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.fabricmc.fabric.api.renderer.v1.mesh.MeshBuilder;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * The Indigo renderer: finds materials from their settings and keeps those registered by id.
 */
public final class IndigoRenderer implements Renderer {
	private static IndigoRenderer instance;

	private final Map<Identifier, RenderMaterial> materials = new HashMap<>();

	private IndigoRenderer() {
	}

	public static synchronized IndigoRenderer getOrCreateInstance() {
		if (instance == null) {
			instance = new IndigoRenderer();
		}

		return instance;
	}

	@Override
	public MeshBuilder meshBuilder() {
		return new MeshBuilder() { };
	}

	@Override
	public MaterialFinder materialFinder() {
		return new Finder();
	}

	@Override
	public synchronized boolean registerMaterial(Identifier identifier, RenderMaterial renderMaterial) {
		// An id already in use keeps its first material, and false is returned.
		return materials.putIfAbsent(identifier, renderMaterial) == null;
	}

	@Override
	@Nullable
	public synchronized RenderMaterial materialById(Identifier identifier) {
		return materials.get(identifier);
	}

	/**
	 * The settings a material was found with; equal settings give equal materials.
	 */
	record Material(BlendMode blendMode, boolean disableColorIndex, boolean emissive, boolean disableDiffuse,
			TriState ambientOcclusion, TriState glint) implements RenderMaterial {
	}

	private static final class Finder implements MaterialFinder {
		private BlendMode blendMode;
		private boolean disableColorIndex;
		private boolean emissive;
		private boolean disableDiffuse;
		private TriState ambientOcclusion;
		private TriState glint;

		Finder() {
			clear();
		}

		@Override
		public MaterialFinder clear() {
			blendMode = BlendMode.DEFAULT;
			disableColorIndex = false;
			emissive = false;
			disableDiffuse = false;
			ambientOcclusion = TriState.DEFAULT;
			glint = TriState.DEFAULT;
			return this;
		}

		@Override
		public MaterialFinder blendMode(BlendMode blendMode) {
			this.blendMode = blendMode;
			return this;
		}

		@Override
		public MaterialFinder disableColorIndex(boolean disable) {
			disableColorIndex = disable;
			return this;
		}

		@Override
		public MaterialFinder emissive(boolean isEmissive) {
			emissive = isEmissive;
			return this;
		}

		@Override
		public MaterialFinder disableDiffuse(boolean disable) {
			disableDiffuse = disable;
			return this;
		}

		@Override
		public MaterialFinder ambientOcclusion(TriState mode) {
			ambientOcclusion = mode;
			return this;
		}

		@Override
		public MaterialFinder glint(TriState mode) {
			glint = mode;
			return this;
		}

		@Override
		public RenderMaterial find() {
			return new Material(blendMode, disableColorIndex, emissive, disableDiffuse, ambientOcclusion, glint);
		}
	}
}
