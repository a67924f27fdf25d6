// Stand-in for Minecraft 1.21.11's net.minecraft.resources.RegistryDataLoader (Mojang names): only what this project
// calls; of the data-driven registries, the damage types, with the codec of their elements.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

public final class RegistryDataLoader {
    public static final List<RegistryData<?>> WORLDGEN_REGISTRIES = List.of(new RegistryData<>(Registries.DAMAGE_TYPE, DamageType.DIRECT_CODEC));

    private RegistryDataLoader() {
    }

    public record RegistryData<T>(ResourceKey<? extends Registry<T>> key, Codec<T> elementCodec) {
    }
}
