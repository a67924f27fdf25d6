// Stand-in for Minecraft 1.21.11's net.minecraft.server.players.PlayerList (Mojang names): only what this project calls; keeps the players placed on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final int viewDistance;

    public PlayerList(MinecraftServer server, int viewDistance) {
        this.server = server;
        this.viewDistance = viewDistance;
    }

    /**
     * Unlike the game, this sends no login packets or join message.
     */
    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        new ServerGamePacketListenerImpl(server, connection, player, cookie);
        players.add(player);
        player.level().addNewPlayer(player);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public int getViewDistance() {
        return viewDistance;
    }
}
