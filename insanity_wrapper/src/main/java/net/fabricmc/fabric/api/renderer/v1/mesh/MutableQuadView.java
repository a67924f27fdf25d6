package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

/**
 * Write access to one quad; each setter returns this view for chaining.
 */
public interface MutableQuadView extends QuadView {
	/**
	 * Sets the face the quad nominally belongs to.
	 */
	MutableQuadView nominalFace(@Nullable Direction face);

	/**
	 * Sets the position of one of the four vertices, in block space.
	 */
	MutableQuadView pos(int vertexIndex, float x, float y, float z);
}
