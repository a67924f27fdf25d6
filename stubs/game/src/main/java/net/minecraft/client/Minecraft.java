// Stand-in for Minecraft 1.21.11's net.minecraft.client.Minecraft (Mojang names): only what this project calls; the client object only, no game loop.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientPacketListener;

public class Minecraft {
    private static Minecraft instance;
    public final Options options;
    private ClientPacketListener connection;

    public Minecraft(Options options) {
        super();
        instance = this;
        this.options = options;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }
}
