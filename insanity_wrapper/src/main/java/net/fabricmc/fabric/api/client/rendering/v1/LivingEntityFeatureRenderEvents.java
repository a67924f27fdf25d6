package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RegisterRenderStateModifiersEvent;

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

	/**
	 * Where a living entity's render state carries the ALLOW_ELYTRA_RENDER verdict to the elytra layer.
	 */
	public static final ContextKey<Boolean> ELYTRA_RENDER_ALLOWED = new ContextKey<>(Identifier.fromNamespaceAndPath("fabric", "elytra_render_allowed"));

	private LivingEntityFeatureRenderEvents() {
	}

	/**
	 * The elytra layer sees only the render state, so the verdict is asked of the entity as its state is extracted.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void onRegisterRenderStateModifiers(RegisterRenderStateModifiersEvent event) {
		event.<LivingEntity, LivingEntityRenderState>registerEntityModifier((Class) LivingEntityRenderer.class,
				(entity, state) -> state.setRenderData(ELYTRA_RENDER_ALLOWED, ALLOW_ELYTRA_RENDER.invoker().allowElytraRender(entity)));
	}

	@FunctionalInterface
	public interface AllowElytraRender {
		/**
		 * Whether the elytra feature render is allowed to process to render.
		 */
		boolean allowElytraRender(LivingEntity livingEntity);
	}
}
