/*
 * Runs the BiomeModifications entries over the server's biome registry. finalizeWorldGen sets the
 * frozen flag, and addModifier then throws until clearModifications resets it. Each biome gets a
 * Selection record and a Modification record. Selection answers key, holder, value and tag
 * questions for the selectors. Modification forwards feature and spawn additions straight to that
 * biome's generation and mob settings.
 */
package net.fabricmc.fabric.impl.biome.modification;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.biome.v1.BiomeModificationContext;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Applies the BiomeModifications entries to the server's biomes. Modifiers given to addModifier
 * are collected but not applied.
 */
public class BiomeModificationImpl {
	private static final List<BiomeModifier> modifiers = new ArrayList<>();
	private static boolean frozen = false;

	public static void addModifier(ResourceKey<Biome> biomeKey, BiomeModifier modifier) {
		if (frozen) {
			throw new IllegalStateException("Cannot add biome modifiers after world gen is finalized");
		}
		modifiers.add(modifier);
	}

	/**
	 * Runs once per server, when its biomes are built: every biome is offered to each
	 * modification in registration order, and those whose selector picks it change its
	 * generation and spawn settings.
	 */
	public static void finalizeWorldGen(RegistryAccess registryAccess) {
		// The flag is set before the loop, so an addModifier call made from inside a running
		// modifier also throws.
		frozen = true;
		registryAccess.lookupOrThrow(Registries.BIOME).listElements().forEach(holder -> {
			Selection selection = new Selection(holder);
			// One Modification is shared by every matching entry for this biome, so their
			// additions go into the same settings objects.
			Modification modification = new Modification(holder.value());
			for (BiomeModifications.BiomeModification entry : BiomeModifications.getModifications()) {
				if (entry.selector().test(selection)) {
					entry.modifier().accept(selection, modification);
				}
			}
		});
	}

	public static void clearModifications() {
		modifiers.clear();
		// This empties the collected list and lifts the freeze, so a later server can register
		// again before its own finalizeWorldGen.
		frozen = false;
	}

	@FunctionalInterface
	public interface BiomeModifier {
		void modify(Biome.BiomeBuilder builder);
	}

	private record Selection(Holder.Reference<Biome> holder) implements BiomeSelectionContext {
		@Override
		public ResourceKey<Biome> getBiomeKey() {
			return holder.key();
		}

		@Override
		public Holder<Biome> getBiomeHolder() {
			return holder;
		}

		@Override
		public Biome getBiome() {
			return holder.value();
		}

		@Override
		public boolean hasTag(TagKey<Biome> tag) {
			return holder.is(tag);
		}
	}

	private record Modification(Biome biome) implements BiomeModificationContext {
		@Override
		public GenerationSettingsContext getGenerationSettings() {
			// The context's single method is bound directly to the biome's generation settings
			// addFeature.
			return biome.getGenerationSettings()::addFeature;
		}

		@Override
		public SpawnSettingsContext getSpawnSettings() {
			// The context receives (category, spawner, weight), but addSpawn takes (category,
			// weight, spawner), so the lambda swaps the last two arguments.
			return (category, spawner, weight) -> biome.getMobSettings().addSpawn(category, weight, spawner);
		}
	}
}
