// Stand-in for NeoForge's net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent: only what this project calls.
package net.neoforged.neoforge.event.brewing;

import net.minecraft.world.item.alchemy.PotionBrewing;
import net.neoforged.bus.api.Event;

/**
 * NeoForge's event also gives getRegistryAccess, while this stub holds only the builder.
 */
public class RegisterBrewingRecipesEvent extends Event {
    private final PotionBrewing.Builder builder;

    public RegisterBrewingRecipesEvent(PotionBrewing.Builder builder) {
        this.builder = builder;
    }

    public PotionBrewing.Builder getBuilder() {
        return builder;
    }
}
