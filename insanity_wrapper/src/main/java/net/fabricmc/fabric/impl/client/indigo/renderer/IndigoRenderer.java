/*
 * Implements the renderer API in memory. Mesh builders collect emitted quads into immutable lists,
 * a finder turns its current settings into a material record, and materials can be registered once
 * per id. Each mesh builder owns a list and a Quad whose sink appends to that list. Each emit
 * stores a copy of the quad and resets the emitter, and build snapshots the list and then empties
 * it. The singleton and the material map are reached only through synchronized methods.
 */
package net.fabricmc.fabric.impl.client.indigo.renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.renderer.v1.Renderer;
import net.fabricmc.fabric.api.renderer.v1.material.BlendMode;
import net.fabricmc.fabric.api.renderer.v1.material.MaterialFinder;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.fabricmc.fabric.api.renderer.v1.mesh.Mesh;
import net.fabricmc.fabric.api.renderer.v1.mesh.MeshBuilder;
import net.fabricmc.fabric.api.renderer.v1.mesh.MutableQuadView;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadView;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.core.Direction;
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

	/**
	 * Synchronized so that two first callers cannot each construct an instance, and every call
	 * after the first returns the same object.
	 */
	public static synchronized IndigoRenderer getOrCreateInstance() {
		if (instance == null) {
			instance = new IndigoRenderer();
		}

		return instance;
	}

	@Override
	public MeshBuilder meshBuilder() {
		// Each call gives a new builder with its own quad list and emitter, so builders share
		// nothing.
		return new MeshBuilder() {
			private final List<QuadView> quads = new ArrayList<>();
			private final Quad emitter = new Quad(quads::add);

			@Override
			public QuadEmitter getEmitter() {
				return emitter;
			}

			@Override
			public Mesh build() {
				// The copy is taken before clearing, so the mesh keeps its quads while the builder
				// starts empty. Two emits and then build give a two-quad mesh, and a second build
				// with no emits gives an empty one.
				List<QuadView> built = List.copyOf(quads);
				quads.clear();
				return built::forEach;
			}
		};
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
		// Returns null for an id that was never registered.
		return materials.get(identifier);
	}

	/**
	 * The settings a material was found with; equal settings give equal materials.
	 */
	record Material(BlendMode blendMode, boolean disableColorIndex, boolean emissive, boolean disableDiffuse,
			TriState ambientOcclusion, TriState glint) implements RenderMaterial {
	}

	/**
	 * Holds the settings of the material being looked up. Find reads them without resetting, so
	 * one finder can produce several materials.
	 */
	private static final class Finder implements MaterialFinder {
		private BlendMode blendMode;
		private boolean disableColorIndex;
		private boolean emissive;
		private boolean disableDiffuse;
		private TriState ambientOcclusion;
		private TriState glint;

		Finder() {
			// Starts every setting at its default, so find on a fresh finder gives the default
			// material.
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
			// Builds a new record from the current settings on each call, so later setter calls
			// leave materials already returned unchanged.
			return new Material(blendMode, disableColorIndex, emissive, disableDiffuse, ambientOcclusion, glint);
		}
	}

	/**
	 * One quad: its nominal face and the positions of its four vertices. Emitting hands a copy to
	 * the sink and clears this one for the next quad.
	 */
	private static final class Quad implements QuadEmitter {
		private final Consumer<QuadView> sink;
		/**
		 * Four vertices of x, y and z; vertex i uses slots i*3 to i*3+2.
		 */
		private final float[] positions = new float[12];
		private Direction face;

		Quad(Consumer<QuadView> sink) {
			this.sink = sink;
		}

		@Override
		public MutableQuadView nominalFace(Direction face) {
			this.face = face;
			return this;
		}

		@Override
		public MutableQuadView pos(int vertexIndex, float x, float y, float z) {
			// Vertex 2 writes slots 6, 7 and 8. A vertexIndex outside 0 to 3 falls outside the 12
			// slots and throws ArrayIndexOutOfBoundsException.
			positions[vertexIndex * 3] = x;
			positions[vertexIndex * 3 + 1] = y;
			positions[vertexIndex * 3 + 2] = z;
			return this;
		}

		@Override
		public void copyTo(MutableQuadView target) {
			target.nominalFace(face);
			for (int vertex = 0; vertex < 4; vertex++) {
				target.pos(vertex, positions[vertex * 3], positions[vertex * 3 + 1], positions[vertex * 3 + 2]);
			}
		}

		@Override
		public QuadEmitter emit() {
			// The copy gets no sink, because it only serves as the stored QuadView.
			Quad copy = new Quad(null);
			copyTo(copy);
			sink.accept(copy);
			// The reset comes only after the copy is handed to the sink, since resetting first
			// would store an empty quad. The next quad then starts with no face and every position
			// at zero.
			face = null;
			Arrays.fill(positions, 0);
			return this;
		}
	}
}
