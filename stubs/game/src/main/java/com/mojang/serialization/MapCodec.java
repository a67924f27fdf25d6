// Stand-in for Mojang's DataFixerUpper com.mojang.serialization.MapCodec: only what this project calls; decodes plain
// Java values, and a map codec made with of(...) also encodes its fields into a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import java.util.function.BiConsumer;

public interface MapCodec<A> {
    DataResult<A> decode(Object input);

    // What DataFixerUpper's encode gives with JSON ops: the value's fields added to the prefix.
    default DataResult<JsonObject> encode(A input, JsonObject prefix) {
        return DataResult.error(() -> "No encoder for " + input);
    }

    static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, MapCodec<A> decoder) {
        return new MapCodec<>() {
            public DataResult<A> decode(Object input) {
                return decoder.decode(input);
            }

            public DataResult<JsonObject> encode(A input, JsonObject prefix) {
                encoder.accept(input, prefix);
                return DataResult.success(prefix);
            }
        };
    }
}
