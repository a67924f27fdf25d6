// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.entity.FuelValues (Mojang names, with NeoForge's burn-time event): only what this project and the host call.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;

public final class FuelValues {
    private final Map<Item, Integer> values;

    public FuelValues(Map<Item, Integer> values) {
        this.values = Map.copyOf(values);
    }

    // As NeoForge does: the burn time the game holds is handed to FurnaceFuelBurnTimeEvent, whose answer is used.
    public int burnDuration(ItemStack stack) {
        return NeoForge.EVENT_BUS.post(new FurnaceFuelBurnTimeEvent(stack, values.getOrDefault(stack.getItem(), 0), this)).getBurnTime();
    }
}
