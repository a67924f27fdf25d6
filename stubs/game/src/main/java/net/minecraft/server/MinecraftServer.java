// Stand-in for Minecraft 1.21.11's net.minecraft.server.MinecraftServer (Mojang names): only what this project calls; the server object only, no game loop.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private PlayerList playerList;

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void setPlayerList(PlayerList playerList) {
        this.playerList = playerList;
    }
}
