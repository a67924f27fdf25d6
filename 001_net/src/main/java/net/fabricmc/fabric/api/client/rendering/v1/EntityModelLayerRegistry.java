package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Minimal compat stub for the Fabric entity model layer registry.
 */
public final class EntityModelLayerRegistry {
	/**
	 * Holds layer definitions until the RegisterLayerDefinitions event. Unlike the other queues,
	 * nulls are not filtered here and reach the event as given.
	 */
	private static final List<Entry> ENTRIES = new ArrayList<>();

	private EntityModelLayerRegistry() {
	}

	public static void registerModelLayer(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
		ENTRIES.add(new Entry(location, supplier));
	}

	private static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		for (Entry entry : ENTRIES) {
			event.registerLayerDefinition(entry.location, entry.supplier);
		}
	}

	/**
	 * This must be called before the mod bus fires RegisterLayerDefinitions, or that event does
	 * not receive the queued entries.
	 */
	public static void init(IEventBus modBus) {
		modBus.addListener(EntityModelLayerRegistry::onRegisterLayerDefinitions);
	}

	private record Entry(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
	}
}
