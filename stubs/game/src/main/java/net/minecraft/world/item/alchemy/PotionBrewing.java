// Stand-in for Minecraft 1.21.11's net.minecraft.world.item.alchemy.PotionBrewing (Mojang names): only what this project calls.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;

public class PotionBrewing {
    private final List<Mix> potionMixes;

    private PotionBrewing(List<Mix> potionMixes) {
        this.potionMixes = potionMixes;
    }

    public List<Mix> getPotionMixes() {
        return potionMixes;
    }

    public record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
    }

    public static class Builder {
        private final List<Mix> potionMixes = new ArrayList<>();

        /**
         * Every mix is added here; the game's builder skips a mix whose potions or ingredient its
         * feature flags do not enable.
         */
        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
            potionMixes.add(new Mix(from, ingredient, to));
        }

        public PotionBrewing build() {
            return new PotionBrewing(List.copyOf(potionMixes));
        }
    }
}
