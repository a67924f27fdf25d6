package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.ModelEvent;

public interface ModelLoadingPlugin {
    /**
     * The list is shared by all callers. Interface fields are implicitly static and final, but the
     * list itself stays mutable.
     */
    List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

    /**
     * The context of the model load under way: {@link #loadModel} asks its resolvers and modifiers.
     */
    AtomicReference<Context> LOADING = new AtomicReference<>();

    /**
     * Appends without checks, so a plugin registered twice appears twice in the list.
     */
    static void register(ModelLoadingPlugin plugin) {
        PLUGINS.add(plugin);
    }

    void onInitializeModelLoader(Context context);

    /**
     * Runs when the game gathers the models to load: every plugin, then every preparable plugin
     * with the data it prepared from the client's resources, gets a context whose extra models
     * are registered with NeoForge's event.
     */
    static void onRegisterAdditional(ModelEvent.RegisterAdditional event) {
        Event<ModelModifier.OnLoad> onLoad = EventFactory.createArrayBacked(ModelModifier.OnLoad.class, modifiers -> (model, ctx) -> {
            // Each modifier gets the model the one before it returned.
            for (ModelModifier.OnLoad modifier : modifiers) {
                model = modifier.modifyModelOnLoad(model, ctx);
            }
            return model;
        });
        Event<ModelResolver> resolvers = EventFactory.createArrayBacked(ModelResolver.class, list -> ctx -> {
            // The first resolver that gives a model wins.
            for (ModelResolver resolver : list) {
                var model = resolver.resolveModel(ctx);
                if (model != null) {
                    return model;
                }
            }
            return null;
        });
        Context context = new Context() {
            @Override
            public void addModels(Identifier... ids) {
                for (Identifier id : ids) {
                    event.register(id);
                }
            }

            @Override
            public Event<ModelModifier.OnLoad> modifyModelOnLoad() {
                return onLoad;
            }

            @Override
            public Event<ModelResolver> resolveModel() {
                return resolvers;
            }
        };
        LOADING.set(context);
        PLUGINS.forEach(plugin -> plugin.onInitializeModelLoader(context));
        PreparableModelLoadingPlugin.PLUGINS.forEach(plugin -> prepareAndInitialize(plugin, context));
    }

    private static <T> void prepareAndInitialize(PreparableModelLoadingPlugin<T> plugin, Context context) {
        plugin.onInitializeModelLoader(plugin.prepareData(Minecraft.getInstance().getResourceManager(), ForkJoinPool.commonPool()).join(), context);
    }

    /**
     * The game loading a model by id (VelveVia's ModelManager mixin): the current load's resolvers decide first, else
     * the game's own loading; then each on-load modifier gets the model in turn.
     */
    static UnbakedModel loadModel(Identifier id, Function<Identifier, UnbakedModel> loader) {
        Context context = LOADING.get();
        if (context == null) {
            return loader.apply(id);
        }
        UnbakedModel resolved = context.resolveModel().invoker().resolveModel(new ModelResolver.Context() {
            @Override
            public Identifier id() {
                return id;
            }

            @Override
            public Function<Identifier, UnbakedModel> loader() {
                return loader;
            }
        });
        return context.modifyModelOnLoad().invoker().modifyModelOnLoad(resolved != null ? resolved : loader.apply(id), () -> id);
    }

    /**
     * The context for a {@linkplain ModelLoadingPlugin plugin}.
     */
    interface Context {
        /**
         * Adds one or more extra model ids to be loaded by the model loader.
         */
        void addModels(Identifier... id);

        /**
         * The event on which modifiers of models being loaded are registered.
         */
        Event<ModelModifier.OnLoad> modifyModelOnLoad();

        /**
         * The event on which resolvers that supply models by id are registered.
         */
        Event<ModelResolver> resolveModel();
    }
}
