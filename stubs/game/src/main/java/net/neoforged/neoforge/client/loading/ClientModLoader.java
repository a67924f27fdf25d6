// Stand-in for NeoForge's net.neoforged.neoforge.client.loading.ClientModLoader: Minecraft's constructor calls begin,
// which starts mod loading. What loading does is handed in by the stand-in host (launcher.game.GameStage's FML stage).
package net.neoforged.neoforge.client.loading;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;

public final class ClientModLoader {
    private static Consumer<Minecraft> loading = minecraft -> { };

    private ClientModLoader() {
    }

    public static void setLoading(Consumer<Minecraft> loading) {
        ClientModLoader.loading = loading;
    }

    public static void begin(Minecraft minecraft) {
        loading.accept(minecraft);
    }
}
