package net.fabricmc.fabric.api.renderer.v1.render;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.renderer.v1.mesh.Mesh;
import net.fabricmc.fabric.api.renderer.v1.mesh.MutableQuadView;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;

/**
 * Interface for immediate-mode renderers.
 */
public interface RenderContext {
	/**
	 * Returns the emitter used to output quads.
	 *
	 * <p>Rendering can be canceled by skipping emit.
	 */
	QuadEmitter getEmitter();

	/**
	 * Whether a transform is currently active.
	 */
	boolean hasTransform();

	/**
	 * Allows use of custom transform. Only affects quads emitted using {@link #getEmitter()}.
	 */
	void pushTransform(QuadTransform transform);

	/** Restores prior transform. */
	void popTransform();

	/** Copies every quad of the mesh into the emitter and emits it. */
	default void meshConsumer(Mesh mesh) {
		mesh.forEach((q) -> {
			// Copying overwrites the emitter's current quad, so each mesh quad is emitted on its
			// own. An empty mesh emits nothing.
			q.copyTo(getEmitter());
			// The quad goes out through the same emitter path as hand-built quads, so any
			// transform pushed with pushTransform applies to mesh quads as well.
			getEmitter().emit();
		});
	}

	/** As {@link #meshConsumer(Mesh)} but method instances can/should be retained by caller and reused. */
	Consumer<Mesh> meshConsumer();

	/** Use to output a baked model. */
	BakedModelConsumer bakedModelConsumer();

	/**
	 * Implement to transform quads before emitting to renderer.
	 *
	 * @see RenderContext#pushTransform(QuadTransform)
	 */
	@FunctionalInterface
	interface QuadTransform {
		/**
		 * Transforms the given quad.
		 *
		 * <p>The return value allows cancelation of further processing.
		 */
		boolean transform(MutableQuadView quad);
	}

	/**
	 * Output receiver for baked models. See {@link #bakedModelConsumer()}
	 * and {@link #meshConsumer()}.
	 *
	 * <p>The two-argument form ignores the render data and delegates to the one-argument form by default.
	 */
	@FunctionalInterface
	interface BakedModelConsumer {

		void accept(Object model);

		default void accept(Object model, Object renderData) {
			accept(model);
		}
	}
}
