package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * A callback used to register additional feature renderers for living entities.
 */
public interface LivingEntityFeatureRendererRegistrationCallback {
	/**
	 * Every listener receives the same entity type, renderer, helper and context, so all additions
	 * for one renderer go through one RegistrationHelper. No listener can stop those after it.
	 */
	Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = EventFactory.createArrayBacked(LivingEntityFeatureRendererRegistrationCallback.class, listeners -> (entityType, entityRenderer, registrationHelper, context) -> {
		for (LivingEntityFeatureRendererRegistrationCallback listener : listeners) {
			listener.registerRenderers(entityType, entityRenderer, registrationHelper, context);
		}
	});

	/**
	 * Called when registering additional feature renderers for living entities.
	 *
	 * @param entityType       the entity type
	 * @param entityRenderer     the renderer for the entity
	 * @param registrationHelper a helper object to register feature renderers
	 * @param context            the renderer provider context
	 */
	void registerRenderers(EntityType<? extends LivingEntity> entityType, LivingEntityRenderer<?, ?, ?> entityRenderer, RegistrationHelper registrationHelper, EntityRendererProvider.Context context);

	/**
	 * Fired for every living entity renderer the game made; the helper adds layers to that
	 * renderer.
	 */
	@SuppressWarnings("unchecked")
	static void onAddLayers(EntityRenderersEvent.AddLayers event) {
		for (EntityType<?> type : event.getEntityTypes()) {
			if (event.getRenderer(type) instanceof LivingEntityRenderer<?, ?, ?> renderer) {
				EVENT.invoker().registerRenderers((EntityType<? extends LivingEntity>) type, renderer, layer -> addLayer(renderer, layer), event.getContext());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <S, M> void addLayer(LivingEntityRenderer<?, S, M> renderer, RenderLayer<?, ?> layer) {
		renderer.addLayer((RenderLayer<S, M>) layer);
	}

	/**
	 * The listener's only way to add a layer in this callback; what register does with it is up to
	 * the helper passed in.
	 */
	interface RegistrationHelper {
		void register(RenderLayer<?, ?> renderer);
	}
}
