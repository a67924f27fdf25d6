package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * A registry for dynamically adding model data to the registry.
 */
public final class EntityModelLayerRegistry {
	private EntityModelLayerRegistry() {
	}

	private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new HashMap<>();

	/**
	 * Registers a model data layer.
	 */
	public static void registerModelLayer(ModelLayerLocation layer, Supplier<LayerDefinition> provider) {
		// Registering the same layer again replaces the earlier supplier.
		LAYERS.put(layer, provider);
	}

	/**
	 * Gets the texture model data for the layer, creating it using the registered provider.
	 */
	public static LayerDefinition get(ModelLayerLocation layer) {
		Supplier<LayerDefinition> provider = LAYERS.get(layer);
		// The supplier is called on every get and its result is not cached. An unregistered layer
		// gives null rather than an exception.
		return provider != null ? provider.get() : null;
	}

	private static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		LAYERS.forEach(event::registerLayerDefinition);
	}

	/**
	 * This must be called before the mod bus fires RegisterLayerDefinitions, or that event does
	 * not receive the registered layers.
	 */
	public static void init(IEventBus modBus) {
		modBus.addListener(EntityModelLayerRegistry::onRegisterLayerDefinitions);
	}

	/**
	 * A provider for model data.
	 */
	@FunctionalInterface
	public interface TexturedModelDataProvider extends Supplier<LayerDefinition> {
	}
}
