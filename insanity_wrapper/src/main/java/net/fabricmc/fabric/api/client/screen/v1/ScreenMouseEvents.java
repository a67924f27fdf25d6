package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Events related to mouse interaction on screens.
 */
public final class ScreenMouseEvents {
	/**
	 * This is a static holder only and is never instantiated.
	 */
	private ScreenMouseEvents() {
	}

	/**
	 * Fires the screen's mouse events from NeoForge's; a before-event's false cancels the input.
	 */
	public static void init(IEventBus gameBus) {
		gameBus.addListener(ScreenEvent.MouseButtonPressed.Pre.class, e -> {
			if (!beforeMouseClick(e.getScreen()).invoker().beforeMouseClick(e.getScreen(), e.getMouseX(), e.getMouseY(), e.getButton())) {
				e.setCanceled(true);
			}
		});
		gameBus.addListener(ScreenEvent.MouseButtonPressed.Post.class, e -> afterMouseClick(e.getScreen()).invoker().afterMouseClick(e.getScreen(), e.getMouseX(), e.getMouseY(), e.getButton()));
		gameBus.addListener(ScreenEvent.MouseButtonReleased.Pre.class, e -> {
			if (!beforeMouseRelease(e.getScreen()).invoker().beforeMouseRelease(e.getScreen(), e.getMouseX(), e.getMouseY(), e.getButton())) {
				e.setCanceled(true);
			}
		});
		gameBus.addListener(ScreenEvent.MouseButtonReleased.Post.class, e -> afterMouseRelease(e.getScreen()).invoker().afterMouseRelease(e.getScreen(), e.getMouseX(), e.getMouseY(), e.getButton()));
		gameBus.addListener(ScreenEvent.MouseScrolled.Pre.class, e -> {
			if (!beforeMouseScroll(e.getScreen()).invoker().beforeMouseScroll(e.getScreen(), e.getMouseX(), e.getMouseY(), e.getScrollDeltaX(), e.getScrollDeltaY())) {
				e.setCanceled(true);
			}
		});
		gameBus.addListener(ScreenEvent.MouseScrolled.Post.class, e -> afterMouseScroll(e.getScreen()).invoker().afterMouseScroll(e.getScreen(), e.getMouseX(), e.getMouseY(), e.getScrollDeltaX(), e.getScrollDeltaY()));
	}

	/**
	 * Called before a mouse button is clicked.
	 *
	 * @return an event done with before mouse clicks
	 */
	public static Event<BeforeMouseClick> beforeMouseClick(Screen screen) {
		// The invoker stops at the first listener that returns false, so later listeners are never
		// called for that click.
		return ScreenEvents.perScreen(screen, BeforeMouseClick.class, listeners -> (scr, mouseX, mouseY, button) -> {
			for (BeforeMouseClick listener : listeners) {
				if (!listener.beforeMouseClick(scr, mouseX, mouseY, button)) {
					return false;
				}
			}

			// When there are no listeners, or every listener returned true, the combined answer is
			// true.
			return true;
		});
	}

	/**
	 * Called after a mouse button is clicked.
	 *
	 * @return an event done with after mouse clicks
	 */
	public static Event<AfterMouseClick> afterMouseClick(Screen screen) {
		// After-events have no result, so every listener runs and none can cancel the others.
		return ScreenEvents.perScreen(screen, AfterMouseClick.class, listeners -> (scr, mouseX, mouseY, button) -> {
			for (AfterMouseClick listener : listeners) {
				listener.afterMouseClick(scr, mouseX, mouseY, button);
			}
		});
	}

	/**
	 * Called before a mouse button is released.
	 *
	 * @return an event done with before mouse releases
	 */
	public static Event<BeforeMouseRelease> beforeMouseRelease(Screen screen) {
		return ScreenEvents.perScreen(screen, BeforeMouseRelease.class, listeners -> (scr, mouseX, mouseY, button) -> {
			for (BeforeMouseRelease listener : listeners) {
				// This short-circuits like clicks: one false vetoes the release and skips the
				// remaining listeners.
				if (!listener.beforeMouseRelease(scr, mouseX, mouseY, button)) {
					return false;
				}
			}

			// An empty listener array yields true.
			return true;
		});
	}

	/**
	 * Called after a mouse button is released.
	 *
	 * @return an event done with after mouse releases
	 */
	public static Event<AfterMouseRelease> afterMouseRelease(Screen screen) {
		return ScreenEvents.perScreen(screen, AfterMouseRelease.class, listeners -> (scr, mouseX, mouseY, button) -> {
			for (AfterMouseRelease listener : listeners) {
				listener.afterMouseRelease(scr, mouseX, mouseY, button);
			}
		});
	}

	/**
	 * Called before mouse scroll input is processed.
	 *
	 * @return an event done with before mouse scrolls
	 */
	public static Event<BeforeMouseScroll> beforeMouseScroll(Screen screen) {
		// Both scroll amounts are passed unchanged to each listener, in array order.
		return ScreenEvents.perScreen(screen, BeforeMouseScroll.class, listeners -> (scr, mouseX, mouseY, horizontalAmount, verticalAmount) -> {
			for (BeforeMouseScroll listener : listeners) {
				// The first false ends the loop and becomes the combined answer.
				if (!listener.beforeMouseScroll(scr, mouseX, mouseY, horizontalAmount, verticalAmount)) {
					return false;
				}
			}

			return true;
		});
	}

	/**
	 * Called after mouse scroll input is processed.
	 *
	 * @return an event done with after mouse scrolls
	 */
	public static Event<AfterMouseScroll> afterMouseScroll(Screen screen) {
		return ScreenEvents.perScreen(screen, AfterMouseScroll.class, listeners -> (scr, mouseX, mouseY, horizontalAmount, verticalAmount) -> {
			for (AfterMouseScroll listener : listeners) {
				listener.afterMouseScroll(scr, mouseX, mouseY, horizontalAmount, verticalAmount);
			}
		});
	}

	/**
	 * This event is triggered before a mouse click is handled.
	 * <p>
	 * The combined invoker returns {@code false} as soon as any listener returns {@code false}.
	 */
	@FunctionalInterface
	public interface BeforeMouseClick {
		/**
		 * Returning false stops the listeners after this one. Returning true lets the next one
		 * run.
		 */
		boolean beforeMouseClick(Screen screen, double mouseX, double mouseY, int button);
	}

	@FunctionalInterface
	public interface AfterMouseClick {
		void afterMouseClick(Screen screen, double mouseX, double mouseY, int button);
	}

	/**
	 * This event is triggered before a mouse release is handled.
	 * <p>
	 * The combined invoker returns {@code false} as soon as any listener returns {@code false}.
	 */
	@FunctionalInterface
	public interface BeforeMouseRelease {
		boolean beforeMouseRelease(Screen screen, double mouseX, double mouseY, int button);
	}

	@FunctionalInterface
	public interface AfterMouseRelease {
		void afterMouseRelease(Screen screen, double mouseX, double mouseY, int button);
	}

	@FunctionalInterface
	public interface BeforeMouseScroll {
		boolean beforeMouseScroll(Screen screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
	}

	@FunctionalInterface
	public interface AfterMouseScroll {
		void afterMouseScroll(Screen screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
	}

}
