// Stand-in for Mojang's DataFixerUpper com.mojang.serialization.Codec: only what this project calls; decodes plain Java
// values, and a codec made with of(...) also encodes to JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(JsonPrimitive::new, input -> input instanceof String s ? DataResult.success(s) : DataResult.error(() -> "Not a string: " + input));

    DataResult<A> parse(Object input);

    // What DataFixerUpper's encodeStart gives with JSON ops: the value as a JSON tree.
    default DataResult<JsonElement> encodeStart(A input) {
        return DataResult.error(() -> "No encoder for " + input);
    }

    default Codec<A> validate(Function<A, DataResult<A>> checker) {
        return input -> parse(input).flatMap(checker);
    }

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Codec<A> decoder) {
        return new Codec<>() {
            public DataResult<A> parse(Object input) {
                return decoder.parse(input);
            }

            public DataResult<JsonElement> encodeStart(A input) {
                return DataResult.success(encoder.apply(input));
            }
        };
    }
}
