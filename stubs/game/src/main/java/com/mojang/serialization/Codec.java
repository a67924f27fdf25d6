// Stand-in for Mojang's DataFixerUpper com.mojang.serialization.Codec: only what this project calls; decodes plain Java values.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = input -> input instanceof String s ? DataResult.success(s) : DataResult.error(() -> "Not a string: " + input);

    DataResult<A> parse(Object input);

    default Codec<A> validate(Function<A, DataResult<A>> checker) {
        return input -> parse(input).flatMap(checker);
    }
}
