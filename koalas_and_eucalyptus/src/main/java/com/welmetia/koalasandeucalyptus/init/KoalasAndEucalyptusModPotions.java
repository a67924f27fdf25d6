/*
 * Defines the two eucalyptus potions, registers them when the potion registry event fires, and
 * lets other code fetch them as holders from the built-in potion registry. The fixed resource keys
 * link these steps: load registers under them and the holder getters look them up. The getters are
 * therefore only meaningful after potion registration.
 */
package com.welmetia.koalasandeucalyptus.init;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.alchemy.Potion;
import net.neoforged.neoforge.registries.RegisterEvent;

public class KoalasAndEucalyptusModPotions {
    /**
     * The key is fixed when the class loads, so registration and lookup share one id.
     */
    public static final ResourceKey<Potion> EUCALYPTUS_TEA_KEY = ResourceKey.create(Registries.POTION,
            Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", "eucalyptus_tea"));
    public static final ResourceKey<Potion> EUCALYPTUS_COFFEE_KEY = ResourceKey.create(Registries.POTION,
            Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", "eucalyptus_coffee"));

    public static void load(RegisterEvent event) {
        if (!event.getRegistryKey().equals(Registries.POTION))
            return;

        // 桉叶茶: 幸运 III
        register(event,
                EUCALYPTUS_TEA_KEY,
                new Potion("eucalyptus_tea",
                        new MobEffectInstance(MobEffects.LUCK, 1380, 2, false, true) // 幸运 III
                ));

        // 桉叶咖啡: 瞬间伤害I + 幸运II + 再生II + 瞬间治疗II + 挖掘疲劳II
        register(event,
                EUCALYPTUS_COFFEE_KEY,
                new Potion("eucalyptus_coffee",
                        new MobEffectInstance(MobEffects.INSTANT_DAMAGE, 1380, 0, false, true), // 瞬间伤害I
                        new MobEffectInstance(MobEffects.LUCK, 1380, 1, false, true), // 幸运II
                        new MobEffectInstance(MobEffects.REGENERATION, 1380, 1, false, true), // 再生II
                        new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1380, 1, false, true), // 瞬间治疗II
                        new MobEffectInstance(MobEffects.MINING_FATIGUE, 1380, 1, false, true) // 挖掘疲劳II
                ));
    }

    private static void register(RegisterEvent event, ResourceKey<Potion> key, Potion element) {
        // The registry id is taken from the key, so this registration and the holder getters
        // always agree on the id.
        event.register(Registries.POTION, key.identifier(), () -> element);
    }

    // Helper to get holders for brewing recipes
    public static Holder<Potion> getEucalyptusTeaHolder() {
        // Looks up the potion by its key and wraps it as a holder, which is the form addMix takes.
        Potion p = BuiltInRegistries.POTION.getValue(EUCALYPTUS_TEA_KEY);
        return BuiltInRegistries.POTION.wrapAsHolder(p);
    }

    public static Holder<Potion> getEucalyptusCoffeeHolder() {
        Potion p = BuiltInRegistries.POTION.getValue(EUCALYPTUS_COFFEE_KEY);
        return BuiltInRegistries.POTION.wrapAsHolder(p);
    }
}
