package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Provides methods to detect when an entity first appears on a player's client-side,
 * and when it is removed.
 *
 * <p>For example, when a player approaches an entity and it begins rendering.
 */
public final class EntityTrackingEvents {
	private EntityTrackingEvents() {
	}

	/**
	 * Indicates that a player has started tracking an entity.
	 */
	public static final Event<StartTracking> START_TRACKING = EventFactory.createArrayBacked(StartTracking.class, listeners -> (trackedEntity, player) -> {
		// Every listener is called for the same entity and player, with no short-circuit. An
		// exception from one listener stops the remaining ones.
		for (StartTracking listener : listeners) {
			listener.onStartTracking(trackedEntity, player);
		}
	});

	/**
	 * Indicates that a player has stopped tracking an entity.
	 */
	public static final Event<StopTracking> STOP_TRACKING = EventFactory.createArrayBacked(StopTracking.class, listeners -> (trackedEntity, player) -> {
		// Like START_TRACKING, every listener is called; an exception from one skips the rest.
		for (StopTracking listener : listeners) {
			listener.onStopTracking(trackedEntity, player);
		}
	});

	/**
	 * The game's tracking events fire these and the networking package's tracking events alike.
	 */
	public static void onStartTracking(PlayerEvent.StartTracking event) {
		START_TRACKING.invoker().onStartTracking(event.getTarget(), (ServerPlayer) event.getEntity());
		net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(event.getTarget(), (ServerPlayer) event.getEntity());
	}

	public static void onStopTracking(PlayerEvent.StopTracking event) {
		STOP_TRACKING.invoker().onStopTracking(event.getTarget(), (ServerPlayer) event.getEntity());
		net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents.STOP_TRACKING.invoker().onStopTracking(event.getTarget(), (ServerPlayer) event.getEntity());
	}

	@FunctionalInterface
	public interface StartTracking {
		void onStartTracking(Entity trackedEntity, ServerPlayer player);
	}

	@FunctionalInterface
	public interface StopTracking {
		void onStopTracking(Entity trackedEntity, ServerPlayer player);
	}
}
