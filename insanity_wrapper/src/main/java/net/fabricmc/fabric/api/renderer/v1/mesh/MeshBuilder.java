package net.fabricmc.fabric.api.renderer.v1.mesh;

/**
 * Builds meshes; handed out by {@link net.fabricmc.fabric.api.renderer.v1.Renderer#meshBuilder()}.
 */
public interface MeshBuilder {
	/**
	 * The emitter whose emitted quads go into the mesh being built.
	 */
	QuadEmitter getEmitter();

	/**
	 * Returns a mesh of the quads emitted so far and starts a new, empty one.
	 */
	Mesh build();
}
