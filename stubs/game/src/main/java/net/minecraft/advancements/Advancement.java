// Stand-in for Minecraft 1.21.11's net.minecraft.advancements.Advancement (Mojang names): only what this project calls;
// of the game's fields, the parent and whether it sends a telemetry event, written as the game's codec names them.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Optional;
import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, boolean sendsTelemetryEvent) {
    public static final Codec<Advancement> CODEC = Codec.of(advancement -> {
        JsonObject json = new JsonObject();
        advancement.parent().ifPresent(parent -> json.addProperty("parent", parent.toString()));
        json.addProperty("sends_telemetry_event", advancement.sendsTelemetryEvent());
        return json;
    }, input -> DataResult.error(() -> "The stand-in reads no advancements: " + input));
}
