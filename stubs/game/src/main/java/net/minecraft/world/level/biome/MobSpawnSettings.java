// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.biome.MobSpawnSettings (Mojang names): only what this project calls.
package net.minecraft.world.level.biome;

import net.minecraft.world.entity.EntityType;

public class MobSpawnSettings {
    public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {
    }
}
