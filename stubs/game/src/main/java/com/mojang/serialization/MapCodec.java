// Stand-in for Mojang's DataFixerUpper com.mojang.serialization.MapCodec: only what this project calls; decodes plain Java values.
package com.mojang.serialization;

public interface MapCodec<A> {
    DataResult<A> decode(Object input);
}
