// Stand-in for Minecraft 1.21.11's net.minecraft.util.RandomSource (Mojang names): only what this project calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);

    static RandomSource create(long seed) {
        return new Random(seed)::nextInt;
    }
}
