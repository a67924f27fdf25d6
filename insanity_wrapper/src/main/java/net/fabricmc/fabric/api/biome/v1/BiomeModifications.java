/*
 * Collects biome changes as selector and modifier pairs in one static list. addFeature and
 * addSpawn only record a lambda that captures their arguments, and the lambdas run only when a
 * caller takes them from getModifications.
 */
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
	private BiomeModifications() {
	}

	/**
	 * Entries keep the order they were added, and duplicate modifications are kept as separate
	 * entries.
	 */
	private static final List<BiomeModification> MODIFICATIONS = new ArrayList<>();

	public static void addFeature(Predicate<BiomeSelectionContext> biomeSelector, GenerationStep.Decoration step,
			ResourceKey<PlacedFeature> feature) {
		MODIFICATIONS.add(new BiomeModification(
				biomeSelector,
				(selectionContext, modificationContext) -> modificationContext.getGenerationSettings()
						.addFeature(step, feature)
		));
	}

	public static void addSpawn(Predicate<BiomeSelectionContext> biomeSelector,
			MobCategory category,
			EntityType<?> entityType,
			int weight,
			int minGroupSize, int maxGroupSize) {
		// The weight goes to addSpawn apart from SpawnerData, which takes the entity type and
		// group sizes; for example, weight 10 with groups of 2 to 4.
		MODIFICATIONS.add(new BiomeModification(
				biomeSelector,
				(selectionContext, modificationContext) -> modificationContext.getSpawnSettings()
						.addSpawn(
								category,
								new MobSpawnSettings.SpawnerData(entityType, minGroupSize, maxGroupSize),
								weight)
		));
	}

	public static void create(Identifier identifier) {
	}

	/**
	 * Returns the list itself rather than a copy, so callers see later additions and can change
	 * it.
	 */
	public static List<BiomeModification> getModifications() {
		return MODIFICATIONS;
	}

	public record BiomeModification(Predicate<BiomeSelectionContext> selector,
			BiConsumer<BiomeSelectionContext, BiomeModificationContext> modifier) {
	}
}
