// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent: only what this project calls; keeps each factory by its data class.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.neoforged.bus.api.Event;

/**
 * This stub extends Event only, while NeoForge's event also implements IModBusEvent and so is
 * posted on the mod bus.
 */
public class RegisterClientTooltipComponentFactoriesEvent extends Event {
    private final Map<Class<?>, Function<?, ? extends ClientTooltipComponent>> factories = new LinkedHashMap<>();

    public <T extends TooltipComponent> void register(Class<T> type, Function<? super T, ? extends ClientTooltipComponent> factory) {
        factories.put(type, factory);
    }

    public Map<Class<?>, Function<?, ? extends ClientTooltipComponent>> getFactories() {
        return factories;
    }
}
