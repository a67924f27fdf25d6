// Stand-in for Minecraft 1.21.11's net.minecraft.network.FriendlyByteBuf (Mojang names): only what this project calls; delegates to the wrapped Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
