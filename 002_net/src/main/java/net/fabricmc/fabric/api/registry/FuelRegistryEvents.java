package net.fabricmc.fabric.api.registry;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.level.ItemLike;

public final class FuelRegistryEvents {
    private FuelRegistryEvents() { }

    /**
     * An event to add or remove objects as fuel.
     */
    public static final Event<Build> BUILD =
            EventFactory.createArrayBacked(Build.class, listeners -> (builder, context) -> {for (Build listener : listeners) {
                // Listeners run in array order with the same builder and context, so a later
                // listener's add or remove for an item applies after an earlier one's.
                listener.build(builder, context);
            }}
    );

    /**
     * Listener for the {@link #BUILD} event.
     */
    @FunctionalInterface
    public interface Build {
        /**
         * @param builder       the builder to register/remove fuels
         * @param context       the fuel context
         */
        void build(FuelRegistryBuilder builder, Context context);
    }

    /**
     * Passed to BUILD listeners to add or remove fuels; both methods return the builder so calls
     * can be chained.
     */
    public interface FuelRegistryBuilder {
        /**
         * Adds the provided item to the registry.
         *
         * @param item the item to add to the registry
         * @param burnTime the burn time of the item
         * @return this builder
         */
        FuelRegistryBuilder add(ItemLike item, int burnTime);

        /**
         * Removes the provided item from the registry.
         *
         * @param item the item to remove from the registry
         * @return this builder
         */
        FuelRegistryBuilder remove(ItemLike item);
    }

    /**
     * Gives listeners the base smelt time, so burn times can be set relative to it rather than as
     * fixed tick counts.
     */
    public interface Context {
        /**
         * Returns the base duration (in ticks) required for an item to smelt.
         *
         * @return the base smelt time
         */
        int baseSmeltTime();
    }
}
