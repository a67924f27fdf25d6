package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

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
}
