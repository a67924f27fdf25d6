// Stand-in for Minecraft 1.21.11's net.minecraft.server.network.ServerConfigurationPacketListenerImpl (Mojang names): only what this project calls.
package net.minecraft.server.network;

import com.mojang.logging.LogUtils;
import net.minecraft.network.Connection;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.server.MinecraftServer;

public class ServerConfigurationPacketListenerImpl extends ServerCommonPacketListenerImpl {
    public ServerConfigurationPacketListenerImpl(MinecraftServer server, Connection connection, CommonListenerCookie cookie) {
        super(server, connection, cookie);
    }

    // The connection was lost while the player was being configured.
    public void onDisconnect(DisconnectionDetails details) {
        LogUtils.getLogger().info("Configuring connection lost: {}", details.reason().getString());
    }
}
