package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Events for entity tracking.
 */
public final class EntityTrackingEvents {
	private EntityTrackingEvents() {}

	/**
	 * Event called when an entity starts being tracked by a player.
	 */
	public static final Event<StartTracking> START_TRACKING = Event.create(StartTracking.class,
			listeners -> (tracked, player) -> {
				// Listeners run in array order; an exception from one propagates and the rest are
				// not called.
				for (StartTracking listener : listeners) {
					listener.onStartTracking(tracked, player);
				}
			});

	/**
	 * Event called when an entity stops being tracked by a player.
	 */
	public static final Event<StopTracking> STOP_TRACKING = Event.create(StopTracking.class,
			listeners -> (tracked, player) -> {
				// Same contract as START_TRACKING: sequential calls, and a throwing listener stops
				// the loop.
				for (StopTracking listener : listeners) {
					listener.onStopTracking(tracked, player);
				}
			});

	/**
	 * Callback for start tracking event.
	 */
	@FunctionalInterface
	public interface StartTracking {
		void onStartTracking(Entity tracked, ServerPlayer player);
	}

	/**
	 * Callback for stop tracking event.
	 */
	@FunctionalInterface
	public interface StopTracking {
		void onStopTracking(Entity tracked, ServerPlayer player);
	}
}
