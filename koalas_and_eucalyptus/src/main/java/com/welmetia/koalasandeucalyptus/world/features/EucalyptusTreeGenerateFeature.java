package com.welmetia.koalasandeucalyptus.world.features;

import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModBlocks;

import java.util.Set;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A eucalyptus tree: a straight trunk of eucalyptus logs under a rounded crown of eucalyptus
 * leaves.
 */
public class EucalyptusTreeGenerateFeature extends Feature<NoneFeatureConfiguration> {
	/**
	 * The small tree grows in the savannas.
	 */
	public static final Predicate<BiomeSelectionContext> GENERATE_BIOMES = context -> Set.of(Biomes.SAVANNA, Biomes.SAVANNA_PLATEAU).contains(context.getBiomeKey());

	private final int minTrunkHeight;
	private final int crownRadius;

	public EucalyptusTreeGenerateFeature() {
		this(4, 2);
	}

	protected EucalyptusTreeGenerateFeature(int minTrunkHeight, int crownRadius) {
		super(NoneFeatureConfiguration.CODEC);
		this.minTrunkHeight = minTrunkHeight;
		this.crownRadius = crownRadius;
	}

	/**
	 * The tree grows only on grass or dirt, and only where its trunk and the block above it are
	 * air; otherwise nothing is placed and this returns false. Leaves fill only air, so they never
	 * replace the trunk or other blocks.
	 */
	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
		WorldGenLevel level = context.level();
		BlockPos origin = context.origin();
		int height = minTrunkHeight + context.random().nextInt(3);
		BlockState ground = level.getBlockState(origin.below());
		if (!ground.is(Blocks.GRASS_BLOCK) && !ground.is(Blocks.DIRT))
			return false;
		for (int y = 0; y <= height; y++) {
			if (!level.getBlockState(origin.above(y)).isAir())
				return false;
		}
		BlockState log = KoalasAndEucalyptusModBlocks.EUCALYPTUSLOG.defaultBlockState();
		BlockState leaves = KoalasAndEucalyptusModBlocks.EUCALYPTUSLEAVES.defaultBlockState();
		for (int y = 0; y < height; y++)
			level.setBlock(origin.above(y), log, 2);
		// The crown spans crownRadius layers below the trunk's top and one above it, narrower at
		// the top, with its corners cut.
		BlockPos top = origin.above(height);
		for (int dy = -crownRadius; dy <= 1; dy++) {
			int r = dy == 1 ? crownRadius - 1 : crownRadius;
			for (int dx = -r; dx <= r; dx++) {
				for (int dz = -r; dz <= r; dz++) {
					BlockPos pos = top.offset(dx, dy, dz);
					if ((Math.abs(dx) < r || Math.abs(dz) < r) && level.getBlockState(pos).isAir())
						level.setBlock(pos, leaves, 2);
				}
			}
		}
		return true;
	}
}
