package net.fabricmc.fabric.api.client.screen.v1;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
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
	 * @return a live view of the widgets among the screen's children; a widget added to it becomes
	 * one of the screen's children and renderables, and one removed leaves both.
	 */
	public static List<AbstractWidget> getButtons(Screen screen) {
		List<GuiEventListener> children = field(screen, "children");
		List<Renderable> renderables = field(screen, "renderables");
		return new AbstractList<>() {
			private List<AbstractWidget> buttons() {
				return children.stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast).toList();
			}

			@Override
			public AbstractWidget get(int index) {
				return buttons().get(index);
			}

			@Override
			public int size() {
				return buttons().size();
			}

			// The index is not kept: the screen's own lists decide the order.
			@Override
			public void add(int index, AbstractWidget button) {
				children.add(button);
				renderables.add(button);
			}

			@Override
			public AbstractWidget remove(int index) {
				AbstractWidget button = get(index);
				children.remove(button);
				renderables.remove(button);
				return button;
			}
		};
	}

	/**
	 * Gets the list of renderables for a screen.
	 *
	 * @param screen the screen
	 * @return the screen's own renderables list, so changes to it show on the screen.
	 */
	public static List<Renderable> getRenderables(Screen screen) {
		return field(screen, "renderables");
	}

	/**
	 * The screen keeps these lists private, so they are read by reflection.
	 */
	@SuppressWarnings("unchecked")
	private static <T> List<T> field(Screen screen, String name) {
		try {
			Field field = Screen.class.getDeclaredField(name);
			field.setAccessible(true);
			return (List<T>) field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Screen has no " + name + " list", e);
		}
	}
}
