// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.alchemy.Potions (Mojang names): only what this project calls.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
    /**
     * Only swiftness is registered in this stub; the game's class registers every vanilla potion.
     */
    public static final Holder<Potion> SWIFTNESS = register("swiftness", new Potion("swiftness", new MobEffectInstance(MobEffects.SPEED, 3600)));

    private Potions() {
    }

    private static Holder<Potion> register(String name, Potion potion) {
        return BuiltInRegistries.POTION.register(ResourceKey.create(Registries.POTION, Identifier.withDefaultNamespace(name)), potion);
    }
}
