package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.entity.LivingEntity;

/**
 * Provides hooks related to an elytra being used by an entity.
 *
 * @see EntityElytraEvents#ALLOW
 * @see EntityElytraEvents#CUSTOM
 */
public final class EntityElytraEvents {
	private EntityElytraEvents() {
	}

	/**
	 * An event used to determine if an entity is allowed to use an elytra
	 * to fly. Flight is disallowed as soon as one event callback returns false.
	 *
	 * <p>To control behavior for flying with a mod's custom elytra, see {@link FabricElytraItem}.
	 *
	 * @see FabricElytraItem
	 */
	public static final Event<Allow> ALLOW = Event.create(Allow.class, listeners -> (entity) -> {
		// Stops at the first listener that returns false, and later listeners are not called. With
		// no listeners, the result is true.
		for (Allow listener : listeners) {
			if (!listener.allowElytraFlight(entity)) {
				return false;
			}
		}

		return true;
	});

	/**
	 * Allows vanilla elytra's to be replaced with a mod's custom elytra.
	 * Must use a Fabric-based Elytra.
	 *
	 * @see FabricElytraItem
	 */
	public static final Event<Custom> CUSTOM = Event.create(Custom.class, listeners -> (entity, tickElytra) -> {
		// The first listener that returns true wins, and later listeners are skipped. With no
		// listeners, the result is false. tickElytra is passed to each listener unchanged.
		for (Custom listener : listeners) {
			if (listener.useCustomElytra(entity, tickElytra)) {
				return true;
			}
		}

		return false;
	});

	@FunctionalInterface
	public interface Allow {
		/**
		 * Callback for increasing or decreasing an entities permission to use an elytra for flying.
		 *
		 * @param entity The entity that can fly.
		 * @return true to allow the entity to fly, and false to disallow it.
		 */
		boolean allowElytraFlight(LivingEntity entity);
	}

	@FunctionalInterface
	public interface Custom {
		/**
		 * Callback for replacing the vanilla elytra with a mod's elytra.
		 * The mod's elytra must use a Fabric-based Elytra.
		 *
		 * @param entity      The entity that can fly.
		 * @param tickElytra  Whether we are ticking the elytra (true) or starting flight (false).
		 * @return true to allow flight.
		 */
		boolean useCustomElytra(LivingEntity entity, boolean tickElytra);
	}
}
