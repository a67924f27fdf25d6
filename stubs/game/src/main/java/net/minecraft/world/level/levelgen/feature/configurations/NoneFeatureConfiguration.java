// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration (Mojang names): only what this project calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class NoneFeatureConfiguration implements FeatureConfiguration {
    public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
    // A unit codec: any input decodes to the one instance.
    public static final Codec<NoneFeatureConfiguration> CODEC = input -> DataResult.success(INSTANCE);
}
