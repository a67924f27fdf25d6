// Stand-in for Minecraft 1.21.11's net.minecraft.world.damagesource.DamageType (Mojang names): only what this project
// calls; of the game's fields, the message id and the exhaustion, written as the game's codec names them.
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public record DamageType(String msgId, float exhaustion) {
    public static final Codec<DamageType> DIRECT_CODEC = Codec.of(type -> {
        JsonObject json = new JsonObject();
        json.addProperty("message_id", type.msgId());
        json.addProperty("exhaustion", type.exhaustion());
        return json;
    }, input -> DataResult.error(() -> "The stand-in reads no damage types: " + input));
}
