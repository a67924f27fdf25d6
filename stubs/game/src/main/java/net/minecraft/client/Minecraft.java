// Stand-in for Minecraft 1.21.11's net.minecraft.client.Minecraft (Mojang names): only what this project calls; the client object only, no game loop;
// its constructor begins mod loading, as the game's client does.
package net.minecraft.client;

import java.util.Optional;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.client.loading.ClientModLoader;

public class Minecraft {
    private static Minecraft instance;
    public final Options options;
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    // The client's resources: assets/<namespace>/<path> as the game's class loader finds them (the mods' jars are on it).
    private final ResourceManager resourceManager = id -> Optional.ofNullable(Minecraft.class.getClassLoader()
            .getResource("assets/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);
    private final ModelManager modelManager = new ModelManager(resourceManager);
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;

    public Minecraft(Options options) {
        super();
        instance = this;
        this.options = options;
        ClientModLoader.begin(this);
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

    public ModelManager getModelManager() {
        return modelManager;
    }
}
