package net.fabricmc.fabric.api.client.render.fluid.v1;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.Nullable;

/**
 * Provides information to render custom fluids.
 */
public interface FluidRenderHandler {
	/**
	 * Returns the sprites used for rendering fluids.
	 *
	 * @param view    the current block render view
	 * @param pos     the block pos
	 * @param state   the fluid state
	 * @return the sprites to render
	 */
	TextureAtlasSprite[] getFluidSprites(@Nullable BlockAndTintGetter view, @Nullable BlockPos pos, FluidState state);

	/**
	 * Returns the color used for rendering the fluid.
	 */
	default int getFluidColor(@Nullable BlockAndTintGetter view, @Nullable BlockPos pos, FluidState state) {
		// All 32 bits set, which read as ARGB is opaque white; this is the default for handlers
		// that do not tint the fluid.
		return 0xFFFFFFFF;
	}

	/**
	 * Reloads the textures returned by {@link #getFluidSprites(BlockAndTintGetter, BlockPos, FluidState)}.
	 * This method can be overwritten to cache them.
	 */
	default void reloadTextures(FluidRenderHandler handler) {
	}
}
