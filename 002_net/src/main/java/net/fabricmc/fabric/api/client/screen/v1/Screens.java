package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;

/**
 * Static helpers over screens; the class has no instances.
 */
public final class Screens {
	private Screens() {
	}

	/**
	 * Gets the list of buttons for a screen.
	 *
	 * @param screen the screen
	 * @return an empty, immutable list; the screen is not inspected.
	 */
	public static List<AbstractWidget> getButtons(Screen screen) {
		// Every call returns the same immutable empty list, so adding to it throws
		// UnsupportedOperationException.
		return Collections.emptyList();
	}

	/**
	 * Gets the list of renderables for a screen.
	 *
	 * @param screen the screen
	 * @return an empty, immutable list; the screen is not inspected.
	 */
	public static List<Renderable> getRenderables(Screen screen) {
		return Collections.emptyList();
	}
}
