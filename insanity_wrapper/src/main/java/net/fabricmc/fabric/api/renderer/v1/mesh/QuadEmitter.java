package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.minecraft.core.Direction;

/**
 * The interface used to build quads for meshes or to render direct to the block renderer.
 * Has the same data members as {@link MutableQuadView}.
 */
public interface QuadEmitter extends MutableQuadView {
	/**
	 * Sends the current quad to its destination.
	 */
	QuadEmitter emit();

	/**
	 * Convenience method to build axis-aligned squares.
	 * Assigns nominal face and vertex positions.
	 * Ignores color and sprite and texture - must be set separately.
	 */
	default QuadEmitter square(Direction nominalFace, float left, float bottom, float right, float top, float depth) {
		nominalFace(nominalFace);

		// Coordinates are in block space from 0 to 1, and depth is measured inward from the face,
		// so UP, SOUTH and EAST use 1 - depth. A null face throws before any position is set.
		switch (nominalFace) {
		case UP:
			// For example, left 0, bottom 0, right 1, top 1 and depth 0 give a full top face at y
			// = 1.
			pos(0, left, 1 - depth, 1 - top);
			pos(1, left, 1 - depth, 1 - bottom);
			pos(2, right, 1 - depth, 1 - bottom);
			pos(3, right, 1 - depth, 1 - top);
			break;

		case DOWN:
			pos(0, left, depth, top);
			pos(1, left, depth, bottom);
			pos(2, right, depth, bottom);
			pos(3, right, depth, top);
			break;

		// NORTH and EAST flip the horizontal axis through 1 - left and 1 - right.
		case NORTH:
			pos(0, 1 - left, top, depth);
			pos(1, 1 - left, bottom, depth);
			pos(2, 1 - right, bottom, depth);
			pos(3, 1 - right, top, depth);
			break;

		case SOUTH:
			pos(0, left, top, 1 - depth);
			pos(1, left, bottom, 1 - depth);
			pos(2, right, bottom, 1 - depth);
			pos(3, right, top, 1 - depth);
			break;

		case EAST:
			pos(0, 1 - depth, top, 1 - left);
			pos(1, 1 - depth, bottom, 1 - left);
			pos(2, 1 - depth, bottom, 1 - right);
			pos(3, 1 - depth, top, 1 - right);
			break;

		case WEST:
			pos(0, depth, top, left);
			pos(1, depth, bottom, left);
			pos(2, depth, bottom, right);
			pos(3, depth, top, right);
			break;
		}

		return this;
	}
}
