// Stand-in for Minecraft 1.21.11's net.minecraft.data.DataProvider (Mojang names): only what this project calls.
package net.minecraft.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import net.minecraft.core.HolderLookup;

public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    String getName();

    // The value encoded with its codec, then saved as JSON.
    static <T> CompletableFuture<?> saveStable(CachedOutput output, HolderLookup.Provider registries, Codec<T> codec, T value, Path path) {
        // The registries argument is ignored; the game encodes through their serialization
        // context.
        return saveStable(output, codec.encodeStart(value).getOrThrow(IllegalStateException::new), path);
    }

    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        try {
            // Keys stay in the element's order, where the game sorts them.
            output.writeIfNeeded(path, new GsonBuilder().setPrettyPrinting().create().toJson(json).getBytes(StandardCharsets.UTF_8));
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }
}
