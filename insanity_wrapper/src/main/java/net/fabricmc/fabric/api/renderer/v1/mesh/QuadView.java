package net.fabricmc.fabric.api.renderer.v1.mesh;

/**
 * Read access to one quad.
 */
public interface QuadView {
	/**
	 * Writes this quad's data into the target, replacing what the target held.
	 */
	void copyTo(MutableQuadView target);
}
