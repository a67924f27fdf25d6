package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

import org.jetbrains.annotations.Nullable;

/**
 * Called to get the tooltip components that to be rendered.
 */
public interface TooltipComponentCallback {
	/**
	 * The first non-null result wins and later callbacks are not asked. Returns null when every
	 * callback declines or none is registered.
	 */
	Event<TooltipComponentCallback> EVENT = Event.create(TooltipComponentCallback.class, callbacks -> data -> {
		for (TooltipComponentCallback callback : callbacks) {
			ClientTooltipComponent result = callback.getComponent(data);

			if (result != null) {
				return result;
			}
		}

		return null;
	});

	/**
	 * @param data the data of the tooltip component
	 * @return the tooltip component to be added or null to let others handle it
	 */
	@Nullable
	ClientTooltipComponent getComponent(TooltipComponent data);
}
