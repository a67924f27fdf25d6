package com.welmetia.koalasandeucalyptus.world.features;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.minecraft.world.level.biome.Biomes;

/**
 * The big eucalyptus tree: the same tree with a taller trunk and a wider crown.
 */
public class EucalyptusTreeGenerateBigFeature extends EucalyptusTreeGenerateFeature {
	/**
	 * The big tree grows in forests.
	 */
	public static final Predicate<BiomeSelectionContext> GENERATE_BIOMES = context -> context.getBiomeKey().equals(Biomes.FOREST);

	public EucalyptusTreeGenerateBigFeature() {
		super(8, 3);
	}
}
