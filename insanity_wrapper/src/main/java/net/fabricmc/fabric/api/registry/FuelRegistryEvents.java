package net.fabricmc.fabric.api.registry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.FuelValues;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;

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
     * The burn times BUILD's listeners gave, once for each fuel values the game built; a removed
     * item burns for 0 ticks.
     */
    private static final Map<FuelValues, Map<Item, Integer>> BUILT = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * NeoForge asks each burn time of the fuel values the game built through FurnaceFuelBurnTimeEvent
     * (on NeoForge.EVENT_BUS); BUILD runs at the first question about newly built values.
     */
    public static void onFurnaceFuelBurnTime(FurnaceFuelBurnTimeEvent event) {
        Integer burnTime = BUILT.computeIfAbsent(event.getFuelValues(), values -> {
            Map<Item, Integer> fuels = new HashMap<>();
            BUILD.invoker().build(new FuelRegistryBuilder() {
                @Override
                public FuelRegistryBuilder add(ItemLike item, int time) {
                    fuels.put(item.asItem(), time);
                    return this;
                }

                @Override
                public FuelRegistryBuilder remove(ItemLike item) {
                    fuels.put(item.asItem(), 0);
                    return this;
                }
            }, () -> AbstractFurnaceBlockEntity.BURN_TIME_STANDARD);
            return fuels;
        }).get(event.getItemStack().getItem());
        if (burnTime != null) {
            event.setBurnTime(burnTime);
        }
    }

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
