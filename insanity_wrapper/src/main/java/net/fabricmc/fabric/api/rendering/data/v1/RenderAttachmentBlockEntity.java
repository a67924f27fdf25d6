package net.fabricmc.fabric.api.rendering.data.v1;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity can "attach" data to a {@link net.minecraft.client.resources.model.BakedModel} to be used for rendering.
 * That is, an attachment is always associated with a block entity.
 *
 * <p>A rough use case would be to pass <b>static</b> data to a {@link net.minecraft.client.resources.model.BakedModel} based on block entity context,
 * e.g. choosing different quads of a {@link net.minecraft.client.resources.model.BakedModel} to include,
 * based on the block entity's dynamic configuration.
 *
 * <p>The computation cost of attachment data should be kept minimal.
 *
 * @see RenderAttachedBlockView
 */
public interface RenderAttachmentBlockEntity {
	/**
	 * Returns an opaque object to be used by a BlockEntity-based baked model,
	 * which uses this block entity as a key.
	 *
	 * @return the render data model fed into the models, else null if the block model requires no such data
	 */
	@Nullable
	default Object getRenderAttachmentData() {
		// Null by default, so a block entity that does not override this feeds no data to models.
		// Consumers must handle a null result.
		return null;
	}
}
