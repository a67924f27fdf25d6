// Stand-in for Minecraft 1.21.11's net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl (Mojang names): only what this project calls;
// the client's login listener, answering the server's custom queries over its connection.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryAnswerPacket;

public class ClientHandshakePacketListenerImpl {
    private final Connection connection;
    private final Minecraft minecraft;

    public ClientHandshakePacketListenerImpl(Connection connection, Minecraft minecraft) {
        this.connection = connection;
        this.minecraft = minecraft;
    }

    // The game understands no custom query of its own: each is answered with no payload.
    public void handleCustomQuery(ClientboundCustomQueryPacket packet) {
        connection.send(new ServerboundCustomQueryAnswerPacket(packet.transactionId(), null), null, true);
    }
}
