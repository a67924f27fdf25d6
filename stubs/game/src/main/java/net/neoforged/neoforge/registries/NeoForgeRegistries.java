// Stand-in for NeoForge's net.neoforged.neoforge.registries.NeoForgeRegistries: only what this project calls; its
// registries join the game's root registry at bootstrap.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.common.conditions.ICondition;

public final class NeoForgeRegistries {
    public static final Registry<MapCodec<? extends ICondition>> CONDITION_SERIALIZERS =
            new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "condition_codecs")));

    static {
        Registry.register(BuiltInRegistries.REGISTRY, CONDITION_SERIALIZERS.key().identifier(), CONDITION_SERIALIZERS);
    }

    private NeoForgeRegistries() {
    }
}
