package net.fabricmc.fabric.api.client.screen.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Holds the screen lifecycle events. The private constructor keeps this a static holder that is
 * never instantiated.
 */
public final class ScreenEvents {
	private ScreenEvents() { }

	/**
	 * Each screen's own events, by listener type; dropped with the screen.
	 */
	private static final Map<Screen, Map<Class<?>, Event<?>>> SCREEN_EVENTS = new WeakHashMap<>();

	/**
	 * The screen's event of this type, made on first request; ScreenMouseEvents keeps its own here too.
	 */
	@SuppressWarnings("unchecked")
	static <T> Event<T> perScreen(Screen screen, Class<T> type, Function<T[], T> invokerFactory) {
		return (Event<T>) SCREEN_EVENTS.computeIfAbsent(screen, s -> new HashMap<>())
				.computeIfAbsent(type, t -> EventFactory.createArrayBacked(type, invokerFactory));
	}

	/**
	 * Fires these events from NeoForge's screen events; a screen ticks within the client tick.
	 */
	public static void init(IEventBus gameBus) {
		gameBus.addListener(ScreenEvent.Init.Pre.class, e -> BEFORE_INIT.invoker().beforeInit(Minecraft.getInstance(), e.getScreen(), e.getScreen().width, e.getScreen().height));
		gameBus.addListener(ScreenEvent.Init.Post.class, e -> AFTER_INIT.invoker().afterInit(Minecraft.getInstance(), e.getScreen(), e.getScreen().width, e.getScreen().height));
		gameBus.addListener(ScreenEvent.Closing.class, e -> REMOVE.invoker().onRemove(e.getScreen()));
		gameBus.addListener(ScreenEvent.Render.Pre.class, e -> beforeRender(e.getScreen()).invoker().beforeRender(e.getScreen(), e.getGuiGraphics(), e.getMouseX(), e.getMouseY(), e.getPartialTick()));
		gameBus.addListener(ScreenEvent.Render.Post.class, e -> afterRender(e.getScreen()).invoker().afterRender(e.getScreen(), e.getGuiGraphics(), e.getMouseX(), e.getMouseY(), e.getPartialTick()));
		gameBus.addListener(ClientTickEvent.Pre.class, e -> {
			Screen screen = currentScreen();
			if (screen != null) {
				beforeTick(screen).invoker().beforeTick(screen);
			}
		});
		gameBus.addListener(ClientTickEvent.Post.class, e -> {
			Screen screen = currentScreen();
			if (screen != null) {
				afterTick(screen).invoker().afterTick(screen);
			}
		});
	}

	private static Screen currentScreen() {
		return Minecraft.getInstance() == null ? null : Minecraft.getInstance().screen;
	}

	/**
	 * Run before a screen is initialized.
	 */
	public static final Event<BeforeInit> BEFORE_INIT = Event.create(BeforeInit.class, listeners -> (client, screen, scaledWidth, scaledHeight) -> {
		// The combined invoker calls every listener in array order with the same arguments.
		// Listeners return nothing, so none can stop the rest, and an empty array does nothing.
		for (BeforeInit listener : listeners) {
			listener.beforeInit(client, screen, scaledWidth, scaledHeight);
		}
	});

	/**
	 * Run after a screen is initialized.
	 */
	public static final Event<AfterInit> AFTER_INIT = Event.create(AfterInit.class, listeners -> (client, screen, scaledWidth, scaledHeight) -> {
		// This works like BEFORE_INIT: every registered listener runs and none can cancel the
		// others.
		for (AfterInit listener : listeners) {
			listener.afterInit(client, screen, scaledWidth, scaledHeight);
		}
	});

	/**
	 * Run when a screen is removed.
	 */
	public static final Event<Remove> REMOVE = Event.create(Remove.class, listeners -> screen -> {
		// Every listener is told of the removal. An exception thrown by one skips the listeners
		// after it.
		for (Remove listener : listeners) {
			listener.onRemove(screen);
		}
	});

	/**
	 * Run before the {@code render} method of a screen is called.
	 *
	 * <p>Most users probably want {@link #afterRender} instead.
	 */
	public static Event<BeforeRender> beforeRender(Screen screen) {
		// Each listener gets the screen the invoker is called with, named s here to keep it apart
		// from the method argument.
		return perScreen(screen, BeforeRender.class, listeners -> (s, graphics, mouseX, mouseY, tickDelta) -> {
			for (BeforeRender listener : listeners) {
				listener.beforeRender(s, graphics, mouseX, mouseY, tickDelta);
			}
		});
	}

	/**
	 * Run after the {@code render} method of a screen is called.
	 *
	 * <p>This should be the default time to do rendering.
	 */
	public static Event<AfterRender> afterRender(Screen screen) {
		// All listeners run in order. The graphics object is passed on typed as Object, so
		// listeners must cast it themselves.
		return perScreen(screen, AfterRender.class, listeners -> (s, graphics, mouseX, mouseY, tickDelta) -> {
			for (AfterRender listener : listeners) {
				listener.afterRender(s, graphics, mouseX, mouseY, tickDelta);
			}
		});
	}

	/**
	 * Run before the tick method of a screen is called.
	 *
	 * <p>Most users probably want {@link #afterTick} instead.
	 */
	public static Event<BeforeTick> beforeTick(Screen screen) {
		// Listeners return nothing, so a tick cannot be vetoed here.
		return perScreen(screen, BeforeTick.class, listeners -> s -> {
			for (BeforeTick listener : listeners) {
				listener.beforeTick(s);
			}
		});
	}

	/**
	 * Run after the tick method of a screen is called.
	 */
	public static Event<AfterTick> afterTick(Screen screen) {
		return perScreen(screen, AfterTick.class, listeners -> s -> {
			for (AfterTick listener : listeners) {
				listener.afterTick(s);
			}
		});
	}

	/**
	 * These are functional interfaces so that listeners can be registered as lambdas.
	 */
	@FunctionalInterface
	public interface BeforeInit {
		/**
		 * Called before the init method of a screen is called.
		 *
		 * @param client         the screen's minecraft instance
		 * @param screen         the screen
		 * @param scaledWidth    the scaled screen width
		 * @param scaledHeight   the scaled screen height
		 */
		void beforeInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
	}

	@FunctionalInterface
	public interface AfterInit {
		/**
		 * Called after the init method of a screen is called.
		 *
		 * @param client         the screen's minecraft instance
		 * @param screen         the screen
		 * @param scaledWidth    the scaled screen width
		 * @param scaledHeight   the scaled screen height
		 */
		void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
	}

	@FunctionalInterface
	public interface Remove {
		/**
		 * Called when a screen is removed or replaced.
		 *
		 * @param screen the screen
		 */
		void onRemove(Screen screen);
	}

	@FunctionalInterface
	public interface BeforeRender {
		/**
		 * Called before the render method of a screen is called.
		 *
		 * <p>Most users probably want {@link AfterRender} instead.
		 *
		 * @param screen         the screen
		 * @param graphics       the graphics object used for rendering
		 * @param scaledMouseX   the X coordinate of the mouse
		 * @param scaledMouseY   the Y coordinate of the mouse
		 * @param tickDelta      the duration of a frame in ticks
		 */
		void beforeRender(Screen screen, Object graphics, int scaledMouseX, int scaledMouseY, float tickDelta);
	}

	@FunctionalInterface
	public interface AfterRender {
		/**
		 * Called after the render method of a screen is called.
		 *
		 * <p>This should be the default time to do rendering.
		 *
		 * @param screen         the screen
		 * @param graphics       the graphics object used for rendering
		 * @param scaledMouseX   the X coordinate of the mouse
		 * @param scaledMouseY   the Y coordinate of the mouse
		 * @param tickDelta      the duration of a frame in ticks
		 */
		void afterRender(Screen screen, Object graphics, int scaledMouseX, int scaledMouseY, float tickDelta);
	}

	@FunctionalInterface
	public interface BeforeTick {
		/**
		 * Called before the tick method of a screen is called.
		 *
		 * <p>Most users probably want {@link AfterTick} instead.
		 *
		 * @param screen the screen
		 */
		void beforeTick(Screen screen);
	}

	@FunctionalInterface
	public interface AfterTick {
		/**
		 * Called after the tick method of a screen is called.
		 *
		 * @param screen the screen
		 */
		void afterTick(Screen screen);
	}
}
