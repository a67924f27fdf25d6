// Stand-in for Minecraft 1.21.11's net.minecraft.client.multiplayer.ClientPacketListener (Mojang names): only what this project calls.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

/**
 * Wraps each payload in a serverbound custom payload packet on its connection; unlike the game's
 * listener, it is built from the connection alone.
 */
public class ClientPacketListener implements ICommonPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    public void send(CustomPacketPayload payload) {
        connection.send(new ServerboundCustomPayloadPacket(payload), null, true);
    }
}
