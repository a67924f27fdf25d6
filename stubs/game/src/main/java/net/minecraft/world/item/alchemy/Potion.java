// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.alchemy.Potion (Mojang names): only what this project calls.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    public List<MobEffectInstance> getEffects() {
        return effects;
    }
}
