// Stand-in for Mojang's DataFixerUpper com.mojang.serialization.MapCodec: only what this project calls.
package com.mojang.serialization;

public interface MapCodec<A> {
}
