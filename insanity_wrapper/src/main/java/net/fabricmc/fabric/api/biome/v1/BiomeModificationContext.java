/*
 * Gives a biome modification two parts to work through: generation settings, which add a placed
 * feature at a decoration step, and spawn settings, which add a mob spawn entry under a category
 * with a weight.
 */
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * The parts of a biome that a modification may change.
 */
public interface BiomeModificationContext {
	GenerationSettingsContext getGenerationSettings();

	SpawnSettingsContext getSpawnSettings();

	interface GenerationSettingsContext {
		/**
		 * The feature is passed as its registry key, not as a feature object.
		 */
		void addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature);
	}

	interface SpawnSettingsContext {
		void addSpawn(MobCategory category, MobSpawnSettings.SpawnerData spawnEntry, int weight);
	}
}
