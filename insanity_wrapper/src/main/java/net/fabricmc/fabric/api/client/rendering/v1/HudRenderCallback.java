package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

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

	/**
	 * Fired after NeoForge has rendered the game's HUD for the frame.
	 */
	static void onRenderGui(RenderGuiEvent.Post event) {
		EVENT.invoker().onHudRender(event.getGuiGraphics(), event.getPartialTick());
	}
}
