package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/**
 * Minimal compat stub for the Fabric default attribute registry.
 */
public final class FabricDefaultAttributeRegistry {
	private static final List<Entry<?>> ENTRIES = new ArrayList<>();

	private FabricDefaultAttributeRegistry() {
	}

	/**
	 * Nulls are not checked here. The builder is stored unbuilt, so changes made to it before the
	 * event still apply.
	 */
	public static <T extends LivingEntity> void register(EntityType<T> type, AttributeSupplier.Builder builder) {
		ENTRIES.add(new Entry<>(type, builder));
	}

	private static void onEntityAttributes(EntityAttributeCreationEvent event) {
		for (Entry<?> entry : ENTRIES) {
			registerTyped(event, entry);
		}
	}

	public static void init(IEventBus modBus) {
		modBus.addListener(FabricDefaultAttributeRegistry::onEntityAttributes);
	}

	private static <T extends LivingEntity> void registerTyped(EntityAttributeCreationEvent event, Entry<?> raw) {
		@SuppressWarnings("unchecked")
		Entry<T> entry = (Entry<T>) raw;
		// The builder is built at event time, once per entry. Registering a type twice passes both
		// entries to put in list order.
		event.put(entry.type, entry.builder.build());
	}

	private record Entry<T extends LivingEntity>(EntityType<T> type, AttributeSupplier.Builder builder) {
	}
}
