// Stand-in for Minecraft 1.21.11's net.minecraft.server.network.ServerGamePacketListenerImpl (Mojang names): only what this project calls; sends through its connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl extends ServerCommonPacketListenerImpl {
    /**
     * Keeps no player reference, unlike the game, whose listener stores it in its player field.
     */
    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        super(server, connection, cookie);
        player.connection = this;
    }

    public void send(CustomPacketPayload payload) {
        send(new ClientboundCustomPayloadPacket(payload));
    }
}
