package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.entity.LivingEntity;

/**
 * Events related to the feature renderers on living entities.
 */
public final class LivingEntityFeatureRenderEvents {
	/**
	 * Called before the elytra feature renderer process to render, to allow disabling the render conditionally.
	 */
	public static final Event<AllowElytraRender> ALLOW_ELYTRA_RENDER = Event.create(AllowElytraRender.class, callbacks -> entity -> {
		// Veto semantics: the first callback returning false ends the loop and disables the elytra
		// render. With no callbacks the result is true.
		for (AllowElytraRender callback : callbacks) {
			if (!callback.allowElytraRender(entity)) {
				return false;
			}
		}

		return true;
	});

	private LivingEntityFeatureRenderEvents() {
	}

	@FunctionalInterface
	public interface AllowElytraRender {
		/**
		 * Whether the elytra feature render is allowed to process to render.
		 */
		boolean allowElytraRender(LivingEntity livingEntity);
	}
}
