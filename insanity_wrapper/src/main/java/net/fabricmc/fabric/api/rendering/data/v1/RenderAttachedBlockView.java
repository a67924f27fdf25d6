package net.fabricmc.fabric.api.rendering.data.v1;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

import org.jetbrains.annotations.Nullable;

/**
 * This is similar to {@link RenderAttachmentBlockEntity},
 * but uses pos-sensitive render attachments, useful for models composed of shared BlockState's.
 */
public interface RenderAttachedBlockView extends BlockGetter {
	/**
	 * Returns an opaque object to be used by a BlockEntity-based baked model,
	 * which uses this BlockView as a context, and itself as a key.
	 *
	 * @return the render data model fed into the models, else null if the block model requires no such data
	 */
	@Nullable
	default Object getBlockEntityRenderAttachment(BlockPos pos) {
		// Null by default, meaning no attachment. Overrides supply position-specific data and may
		// still return null for some positions.
		return null;
	}
}
