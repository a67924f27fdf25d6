package com.moulberry.flashback.io;

import net.minecraft.network.codec.StreamCodec;

/**
 * Test fixture: a class of the name VelveVia's replay-saver mixin targets, holding a method of the
 * name it redirects, whose codec call encodes one packet into the buffer.
 */
public class AsyncReplaySaver {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void lambda$writeGamePackets$1(StreamCodec codec, Object buffer, Object packet) {
        codec.encode(buffer, packet);
    }
}
