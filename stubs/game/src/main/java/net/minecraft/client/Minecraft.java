// Stand-in for Minecraft 1.21.11's net.minecraft.client.Minecraft (Mojang names): only what this project calls; the client object only, no game loop.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;
    public final Options options;
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    // The client's resources: the stand-in loads no packs, so it holds none.
    private final ResourceManager resourceManager = new ResourceManager() { };
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;

    public Minecraft(Options options) {
        super();
        instance = this;
        this.options = options;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static boolean useShaderTransparency() {
        return instance.options.improvedTransparency;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
