// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.biome.Biomes (Mojang names): only what this project calls; bootstrap stands in for the game's biome data.
package net.minecraft.world.level.biome;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> DESERT = key("desert");
    public static final ResourceKey<Biome> FOREST = key("forest");
    public static final ResourceKey<Biome> SAVANNA = key("savanna");
    public static final ResourceKey<Biome> SAVANNA_PLATEAU = key("savanna_plateau");

    private Biomes() {
    }

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
    }

    // As the server's data load: one biome per key above, without the game's own features and spawns.
    public static MappedRegistry<Biome> bootstrap() {
        MappedRegistry<Biome> registry = new MappedRegistry<>(Registries.BIOME);
        for (ResourceKey<Biome> key : List.of(PLAINS, DESERT, FOREST, SAVANNA, SAVANNA_PLATEAU)) {
            registry.register(key, new Biome());
        }
        return registry;
    }
}
