/*
 * Supplies models by id: ModelLoadingPlugin.loadModel asks resolvers in order, keeps the first
 * non-null model, and otherwise falls back to the game's loader.
 */
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.function.Function;

import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface ModelResolver {
    /**
     * Resolves a model.
     *
     * @return the resolved model, or {@code null}
     */
    @Nullable
    UnbakedModel resolveModel(Context ctx);

    interface Context {
        Identifier id();

        /**
         * The game's own loading function, the same one used when no resolver answers.
         */
        Function<Identifier, UnbakedModel> loader();
    }
}
