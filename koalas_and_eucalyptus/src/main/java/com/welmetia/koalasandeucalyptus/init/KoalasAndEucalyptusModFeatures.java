/*
 * Registers the two eucalyptus tree world-gen features and adds each to the biomes selected by its
 * class. The small tree is added during vegetal decoration and the big one during surface
 * structures. Biomes receive the placed feature whose id matches the registered feature name, so a
 * placed feature with that id has to exist.
 */
package com.welmetia.koalasandeucalyptus.init;

import com.welmetia.koalasandeucalyptus.world.features.EucalyptusTreeGenerateBigFeature;
import com.welmetia.koalasandeucalyptus.world.features.EucalyptusTreeGenerateFeature;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.RegisterEvent;

public class KoalasAndEucalyptusModFeatures {

	public static void load(RegisterEvent event) {
		if (!event.getRegistryKey().equals(Registries.FEATURE))
			return;

		register(event, "eucalyptus_tree_generate", new EucalyptusTreeGenerateFeature(), EucalyptusTreeGenerateFeature.GENERATE_BIOMES, GenerationStep.Decoration.VEGETAL_DECORATION);
        register(event, "eucalyptus_tree_generate_big", new EucalyptusTreeGenerateBigFeature(), EucalyptusTreeGenerateBigFeature.GENERATE_BIOMES, GenerationStep.Decoration.SURFACE_STRUCTURES);
	}

	/**
	 * Registers the feature, then adds its placed form to each biome that passes the predicate.
	 * For "eucalyptus_tree_generate", the added key is
	 * koalas_and_eucalyptus:eucalyptus_tree_generate in the placed-feature registry.
	 */
	private static void register(RegisterEvent event, String registryname, Feature feature, Predicate<BiomeSelectionContext> biomes, GenerationStep.Decoration stage) {
		register(event, registryname, feature);
		BiomeModifications.addFeature(biomes, stage, ResourceKey.create(Registries.PLACED_FEATURE, Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", registryname)));
	}

	private static void register(RegisterEvent event, String registryname, Feature feature) {
		event.register(Registries.FEATURE, Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", registryname), () -> feature);
	}
}
