package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public interface ModelLoadingPlugin {
    /**
     * The list is shared by all callers. Interface fields are implicitly static and final, but the
     * list itself stays mutable.
     */
    List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

    /**
     * Appends without checks, so a plugin registered twice appears twice in the list.
     */
    static void register(ModelLoadingPlugin plugin) {
        PLUGINS.add(plugin);
    }

    void onInitializeModelLoader(Context context);

    /**
     * The context for a {@linkplain ModelLoadingPlugin plugin}.
     */
    interface Context {
        /**
         * Adds one or more extra model ids to be loaded by the model loader.
         */
        void addModels(Identifier... id);

        void modifyModelOnLoad();

        void resolveModel();
    }
}
