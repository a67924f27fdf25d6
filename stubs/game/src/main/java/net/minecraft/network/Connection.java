// Stand-in for Minecraft 1.21.11's net.minecraft.network.Connection (Mojang names): only what this project calls; writes packets to the Netty channel it holds, if any.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

public class Connection extends ChannelInboundHandlerAdapter {
    private final PacketFlow receiving;
    private Channel channel;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        channel = ctx.channel();
        super.channelActive(ctx);
    }

    public Channel channel() {
        return channel;
    }

    public PacketFlow getReceiving() {
        return receiving;
    }

    public void send(Packet<?> packet, ChannelFutureListener listener, boolean flush) {
        // With no channel yet, the packet is dropped; the game's Connection queues it and sends it
        // once connected.
        if (channel == null) {
            return;
        }
        ChannelFuture future = flush ? channel.writeAndFlush(packet) : channel.write(packet);
        if (listener != null) {
            future.addListener(listener);
        }
    }
}
