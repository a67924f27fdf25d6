package net.fabricmc.fabric.api.resource.conditions.v1;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * A helper class for working with resource conditions.
 */
public final class ResourceConditions {
	/**
	 * Registering an id a second time replaces the earlier codec.
	 */
	private static final Map<Identifier, Codec<? extends ResourceCondition>> CONDITIONS = new HashMap<>();

	private ResourceConditions() {
	}

	/**
	 * Registers a resource condition codec with an id.
	 *
	 * @param id    the resource condition id
	 * @param codec a codec for the resource condition
	 */
	public static void register(Identifier id, Codec<? extends ResourceCondition> codec) {
		CONDITIONS.put(id, codec);
		// The game reads the conditions of data files through NeoForge's condition codecs, so the condition joins
		// them under its id. Mods register from their entrypoints, after that registry was filled and frozen.
		MappedRegistry<MapCodec<? extends ICondition>> conditions = (MappedRegistry<MapCodec<? extends ICondition>>) NeoForgeRegistries.CONDITION_SERIALIZERS;
		conditions.unfreeze(false);
		Registry.register(conditions, id, (MapCodec<ICondition>) input -> codec.parse(input).flatMap(condition -> DataResult.success(context -> condition.test())));
		conditions.freeze();
	}

	/**
	 * Returns the resource condition codec with the given id.
	 *
	 * @param id the resource condition id
	 * @return a resource condition codec
	 */
	public static Codec<? extends ResourceCondition> getCondition(Identifier id) {
		// Returns null for an id that was never registered.
		return CONDITIONS.get(id);
	}

	/**
	 * Predicate resource condition to check all {@code modIds} are loaded.
	 *
	 * @param modIds The resource must only load if all the given mods are loaded.
	 * @return A resource condition.
	 */
	public static ResourceCondition allModsLoaded(String... modIds) {
		// Mods are checked each time test runs, not when the condition is built. With no ids, the
		// result is true.
		return () -> {
			for (String modId : modIds) {
				if (!FabricLoader.getInstance().isModLoaded(modId)) {
					return false;
				}
			}

			return true;
		};
	}

	/**
	 * Predicate resource condition to check if any of {@code modIds} are loaded.
	 *
	 * @param modIds One or more mod ids to check for.
	 * @return A resource condition.
	 */
	public static ResourceCondition anyModLoaded(String... modIds) {
		// With no ids, the result is false.
		return () -> {
			for (String modId : modIds) {
				if (FabricLoader.getInstance().isModLoaded(modId)) {
					return true;
				}
			}

			return false;
		};
	}

	/**
	 * Predicate resource condition that always returns true.
	 */
	public static ResourceCondition alwaysTrue() {
		return () -> true;
	}

	/**
	 * Predicate resource condition that always returns false.
	 */
	public static ResourceCondition alwaysFalse() {
		return () -> false;
	}
}
