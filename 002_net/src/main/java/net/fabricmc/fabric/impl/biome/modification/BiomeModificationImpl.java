package net.fabricmc.fabric.impl.biome.modification;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Stub implementation of biome modification.
 * Modifiers are collected but never applied.
 */
public class BiomeModificationImpl {
	private static final List<BiomeModifier> modifiers = new ArrayList<>();
	/**
	 * finalizeWorldGen sets this flag. While it is true, addModifier throws until
	 * clearModifications resets it.
	 */
	private static boolean frozen = false;

	public static void addModifier(ResourceKey<Biome> biomeKey, BiomeModifier modifier) {
		if (frozen) {
			throw new IllegalStateException("Cannot add biome modifiers after world gen is finalized");
		}
		modifiers.add(modifier);
	}

	public static void finalizeWorldGen(RegistryAccess registryAccess) {
		frozen = true;
		// No-op - biome modifications are not applied here
	}

	/**
	 * This resets both the list and the flag, so modifiers can be registered again afterwards.
	 */
	public static void clearModifications() {
		modifiers.clear();
		frozen = false;
	}

	@FunctionalInterface
	public interface BiomeModifier {
		void modify(Biome.BiomeBuilder builder);
	}
}
