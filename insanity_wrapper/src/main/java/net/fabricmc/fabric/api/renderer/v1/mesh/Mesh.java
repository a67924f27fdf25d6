package net.fabricmc.fabric.api.renderer.v1.mesh;

import java.util.function.Consumer;

/**
 * An immutable set of quads.
 */
public interface Mesh {
	/**
	 * Hands each quad to the consumer in order.
	 */
	void forEach(Consumer<? super QuadView> consumer);
}
