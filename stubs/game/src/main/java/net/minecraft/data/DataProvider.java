// Stand-in for Minecraft 1.21.11's net.minecraft.data.DataProvider (Mojang names): only what this project calls.
package net.minecraft.data;

import java.util.concurrent.CompletableFuture;

public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    String getName();
}
