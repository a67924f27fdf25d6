// Stand-in for Minecraft 1.21.11's net.minecraft.server.MinecraftServer (Mojang names): only what this project calls; the server object only, no game loop.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.biome.Biomes;

public class MinecraftServer {
    private PlayerList playerList;
    // As the game's world load: the server's own world-gen registries, built when the server is made.
    private final RegistryAccess registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(Biomes.bootstrap()));

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void setPlayerList(PlayerList playerList) {
        this.playerList = playerList;
    }
}
