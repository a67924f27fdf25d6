// Stand-in for Minecraft 1.21.11's net.minecraft.server.level.ServerLevel (Mojang names): only what this project calls; keeps its server and players, no world simulation.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
    }

    private boolean sendParticles(ServerPlayer player, boolean overrideLimiter, double x, double y, double z, Packet<?> packet) {
        double range = overrideLimiter ? 512 : 32;
        // Distance is taken from the player's position; the game measures from the center of the
        // player's block.
        if (player.level() != this || player.distanceToSqr(new Vec3(x, y, z)) >= range * range) {
            return false;
        }
        player.connection.send(packet);
        return true;
    }
}
