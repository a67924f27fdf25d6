/*
 * A read-only view of one biome for selectors: its key, holder, biome value and tag membership.
 */
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public interface BiomeSelectionContext {
	ResourceKey<Biome> getBiomeKey();

	Holder<Biome> getBiomeHolder();

	Biome getBiome();

	boolean hasTag(TagKey<Biome> tag);
}
