package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Used to render heads-up display elements.
 */
@FunctionalInterface
public interface HudRenderCallback {
	/**
	 * Each listener gets the same graphics and tick counter in array order; none can stop the ones
	 * after it.
	 */
	Event<HudRenderCallback> EVENT = Event.create(HudRenderCallback.class, listeners -> (graphics, tickCounter) -> {
		for (HudRenderCallback listener : listeners) {
			listener.onHudRender(graphics, tickCounter);
		}
	});

	/**
	 * Called when the heads-up display is rendered.
	 *
	 * @param context     the graphics context
	 * @param tickCounter the tick counter
	 */
	void onHudRender(GuiGraphics context, DeltaTracker tickCounter);
}
