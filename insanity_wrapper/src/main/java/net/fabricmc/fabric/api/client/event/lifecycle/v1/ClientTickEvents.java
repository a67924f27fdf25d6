package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

/**
 * Events fired at the start and at the end of each client tick.
 */
public final class ClientTickEvents {
	private ClientTickEvents() {
	}

	/**
	 * Called at the start of each client tick.
	 */
	public static final Event<StartTick> START_CLIENT_TICK = Event.create(StartTick.class, listeners -> client -> {
		for (StartTick listener : listeners) {
			listener.onStartTick(client);
		}
	});

	/**
	 * Called at the end of each client tick.
	 */
	public static final Event<EndTick> END_CLIENT_TICK = Event.create(EndTick.class, listeners -> client -> {
		for (EndTick listener : listeners) {
			listener.onEndTick(client);
		}
	});

	@FunctionalInterface
	public interface StartTick {
		void onStartTick(Minecraft client);
	}

	@FunctionalInterface
	public interface EndTick {
		void onEndTick(Minecraft client);
	}
}
