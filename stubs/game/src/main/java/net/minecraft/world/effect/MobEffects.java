// Stand-in for Minecraft 1.21.11's net.minecraft.world.effect.MobEffects (Mojang names): only what this project calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed");
    public static final Holder<MobEffect> MINING_FATIGUE = register("mining_fatigue");
    public static final Holder<MobEffect> INSTANT_HEALTH = register("instant_health");
    public static final Holder<MobEffect> INSTANT_DAMAGE = register("instant_damage");
    public static final Holder<MobEffect> REGENERATION = register("regeneration");
    public static final Holder<MobEffect> LUCK = register("luck");

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name) {
        // These effects carry no category, color or behavior, unlike the game's registered
        // effects.
        return BuiltInRegistries.MOB_EFFECT.register(ResourceKey.create(Registries.MOB_EFFECT, Identifier.withDefaultNamespace(name)), new MobEffect());
    }
}
