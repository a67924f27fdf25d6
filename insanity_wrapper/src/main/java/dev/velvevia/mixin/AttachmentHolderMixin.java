package dev.velvevia.mixin;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.neoforged.neoforge.attachment.AttachmentHolder;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Makes the game's attachment holders (entities, block entities, chunks, levels) Fabric attachment
 * targets: their values live in NeoForge's data attachments, under each type's NeoForge type.
 */
@Mixin(AttachmentHolder.class)
public abstract class AttachmentHolderMixin implements AttachmentTarget {
    @Override
    public <A> A getAttached(AttachmentType<A> type) {
        return ((AttachmentHolder) (Object) this).getExistingDataOrNull(type.neoForgeType());
    }

    /**
     * Storing null removes the value; the previous value is returned either way.
     */
    @Override
    public <A> A setAttached(AttachmentType<A> type, A value) {
        AttachmentHolder holder = (AttachmentHolder) (Object) this;
        return value == null ? holder.removeData(type.neoForgeType()) : holder.setData(type.neoForgeType(), value);
    }
}
