package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.packs.resources.ResourceManager;

/**
 * A model loading plugin that prepares data before it is initialized.
 *
 * @param <T> the type of the data passed to {@link #onInitializeModelLoader}
 */
public interface PreparableModelLoadingPlugin<T> {
    /**
     * Loads the data to be provided as the first argument of {@link #onInitializeModelLoader}.
     */
    CompletableFuture<T> prepareData(ResourceManager resourceManager, Executor executor);

    /**
     * Receives the value of type T that prepareData produces, along with the same Context type
     * that ModelLoadingPlugin uses.
     */
    void onInitializeModelLoader(T data, ModelLoadingPlugin.Context context);

    /**
     * Shared by all callers, like ModelLoadingPlugin.PLUGINS; run by ModelLoadingPlugin when
     * models load.
     */
    List<PreparableModelLoadingPlugin<?>> PLUGINS = new ArrayList<>();

    static <T> void register(PreparableModelLoadingPlugin<T> plugin) {
        PLUGINS.add(plugin);
    }
}
