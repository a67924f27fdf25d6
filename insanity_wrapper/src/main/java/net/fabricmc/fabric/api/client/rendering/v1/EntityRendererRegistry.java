package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * A registry for entity type renderer factories.
 */
public final class EntityRendererRegistry {
	private EntityRendererRegistry() {
	}

	private static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERERS = new HashMap<>();

	/**
	 * Registers a entity renderer.
	 */
	public static <T extends Entity> void register(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
		// Registering the same entity type again replaces the earlier provider.
		RENDERERS.put(entityType, provider);
	}

	/**
	 * Gets the entity renderer factory for an entity type.
	 */
	public static <T extends Entity> EntityRendererProvider<T> get(EntityType<T> entityType) {
		// Unchecked cast: register may have stored a provider typed for a supertype of T. Returns
		// null for an unregistered type.
		return (EntityRendererProvider<T>) RENDERERS.get(entityType);
	}

	public static void init(IEventBus modBus) {
		modBus.addListener(EntityRendererRegistry::onRegisterRenderers);
	}

	private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
		RENDERERS.forEach((type, provider) -> registerTyped(event, type, provider));
	}

	/**
	 * The map stores wildcard entries. The unchecked cast recovers a common T so the type and
	 * provider match the event's generic signature; register enforced that pairing.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Entity> void registerTyped(EntityRenderersEvent.RegisterRenderers event, EntityType<?> type, EntityRendererProvider<?> provider) {
		event.registerEntityRenderer((EntityType<T>) type, (EntityRendererProvider<T>) provider);
	}
}
