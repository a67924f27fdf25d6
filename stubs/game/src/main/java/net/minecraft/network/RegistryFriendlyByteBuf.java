// Stand-in for Minecraft 1.21.11's net.minecraft.network.RegistryFriendlyByteBuf (Mojang names): only what this project calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
