// Stand-in for Minecraft 1.21.11's net.minecraft.server.network.ServerCommonPacketListenerImpl (Mojang names, with
// NeoForge's hasChannel): only what this project calls; sends through its connection.
package net.minecraft.server.network;

import io.netty.channel.ChannelFutureListener;
import net.minecraft.network.Connection;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.network.registration.ChannelAttributes;
import net.neoforged.neoforge.network.registration.PayloadSetup;

public abstract class ServerCommonPacketListenerImpl implements ICommonPacketListener {
    protected final Connection connection;

    protected ServerCommonPacketListenerImpl(MinecraftServer server, Connection connection, CommonListenerCookie cookie) {
        this.connection = connection;
    }

    public void send(Packet<?> packet) {
        send(packet, null);
    }

    public void send(Packet<?> packet, ChannelFutureListener listener) {
        connection.send(packet, listener, true);
    }

    // Whether the other side takes payloads of this channel, as agreed when the connection was set up.
    public boolean hasChannel(Identifier channel) {
        PayloadSetup setup = connection.channel() == null ? null : ChannelAttributes.getPayloadSetup(connection);
        return setup != null && setup.channels().contains(channel);
    }
}
