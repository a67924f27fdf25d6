// Stand-in for NeoForge's net.neoforged.neoforge.attachment.AttachmentHolder, the data attachments of entities, block entities, chunks and levels: only what this project and the host call.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getExistingDataOrNull(AttachmentType<T> type) {
        return (T) attachments.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        return (T) attachments.put(type, data);
    }

    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) {
        return (T) attachments.remove(type);
    }

    // What a respawned player takes from its dead self: the copy-on-death values, or all of them when it did not die.
    protected void copyAttachmentsFrom(AttachmentHolder from, boolean keepEverything) {
        from.attachments.forEach((type, value) -> {
            if (keepEverything || type.copyOnDeath) attachments.put(type, value);
        });
    }
}
