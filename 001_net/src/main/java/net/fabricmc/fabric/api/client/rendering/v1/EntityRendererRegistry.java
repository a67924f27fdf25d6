package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Minimal compat stub for the Fabric entity renderer registry.
 */
public final class EntityRendererRegistry {
	private static final List<Entry<?>> ENTRIES = new ArrayList<>();

	private EntityRendererRegistry() {
	}

	/**
	 * A null type or provider is skipped without error. Anything else is queued until the
	 * RegisterRenderers event.
	 */
	public static <T extends Entity> void register(EntityType<T> type, EntityRendererProvider<T> provider) {
		if (type == null || provider == null) {
			return;
		}
		ENTRIES.add(new Entry<>(type, provider));
	}

	private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
		for (Entry<?> entry : ENTRIES) {
			registerTyped(event, entry);
		}
	}

	public static void init(IEventBus modBus) {
		modBus.addListener(EntityRendererRegistry::onRegisterRenderers);
	}

	/**
	 * The list stores wildcard entries. The unchecked cast recovers a common T so the type and
	 * provider match the event's generic signature. Entry's constructor enforced that pairing when
	 * the entry was created.
	 */
	private static <T extends Entity> void registerTyped(EntityRenderersEvent.RegisterRenderers event, Entry<?> raw) {
		@SuppressWarnings("unchecked")
		Entry<T> entry = (Entry<T>) raw;
		event.registerEntityRenderer(entry.type, entry.provider);
	}

	private record Entry<T extends Entity>(EntityType<T> type, EntityRendererProvider<T> provider) {
	}
}
