// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.block.model.BlockModel (Mojang names): a model file read with gson, keeping only the parent it names.
package net.minecraft.client.renderer.block.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

public record BlockModel(@Nullable Identifier parent) implements UnbakedModel {
    public static BlockModel fromStream(Reader reader) {
        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
        return new BlockModel(json.has("parent") ? Identifier.parse(json.get("parent").getAsString()) : null);
    }
}
