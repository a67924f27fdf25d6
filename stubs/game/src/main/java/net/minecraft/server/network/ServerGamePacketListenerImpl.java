// Stand-in for Minecraft 1.21.11's net.minecraft.server.network.ServerGamePacketListenerImpl (Mojang names): only what this project calls; sends through its connection.
package net.minecraft.server.network;

import io.netty.channel.ChannelFutureListener;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final Connection connection;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        this.connection = connection;
        player.connection = this;
    }

    public void send(Packet<?> packet) {
        send(packet, null);
    }

    public void send(Packet<?> packet, ChannelFutureListener listener) {
        connection.send(packet, listener, true);
    }

    public void send(CustomPacketPayload payload) {
        send(new ClientboundCustomPayloadPacket(payload));
    }
}
