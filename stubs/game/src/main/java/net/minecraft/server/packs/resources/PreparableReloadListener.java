// Stand-in for Minecraft 1.21.11's net.minecraft.server.packs.resources.PreparableReloadListener (Mojang names): only what this project calls.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface PreparableReloadListener {
    CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager, Executor backgroundExecutor, Executor gameExecutor);

    // Holds each listener's apply step until every listener has prepared.
    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T value);
    }
}
