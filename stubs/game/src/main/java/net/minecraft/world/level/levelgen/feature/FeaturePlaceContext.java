// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.levelgen.feature.FeaturePlaceContext (Mojang names): only what this project calls; the stand-in has no chunk generator, so none is passed.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record FeaturePlaceContext<FC extends FeatureConfiguration>(WorldGenLevel level, RandomSource random, BlockPos origin, FC config) {
}
