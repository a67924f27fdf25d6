// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.biome.MobSpawnSettings (Mojang names): only what this project calls.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.random.Weighted;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, List<Weighted<SpawnerData>>> spawners = new EnumMap<>(MobCategory.class);

    /**
     * Spawns are added straight to the settings here; in the game only the settings builder takes
     * spawns.
     */
    public void addSpawn(MobCategory category, int weight, SpawnerData spawner) {
        spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(new Weighted<>(spawner, weight));
    }

    public List<Weighted<SpawnerData>> getMobs(MobCategory category) {
        return spawners.getOrDefault(category, List.of());
    }

    public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {
    }
}
