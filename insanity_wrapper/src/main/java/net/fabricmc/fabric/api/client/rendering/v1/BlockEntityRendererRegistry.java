package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * A registry for block entity renderers.
 *
 * <p>Block entity renderers are mapped by their block entity type.
 */
public final class BlockEntityRendererRegistry {
	private BlockEntityRendererRegistry() {
	}

	/**
	 * Plain HashMap with no synchronization. Registering the same type again replaces the earlier
	 * provider.
	 */
	private static final Map<BlockEntityType<?>, Object> RENDERERS = new HashMap<>();

	/**
	 * Registers a block entity renderer.
	 *
	 * @param type     the block entity type
	 * @param provider the provider for the renderer
	 * @param <T>      the block entity's type
	 */
	public static <T extends BlockEntity> void register(BlockEntityType<T> type, Object provider) {
		RENDERERS.put(type, provider);
	}

	/**
	 * Returns null when no provider was registered for the type.
	 */
	public static Object get(BlockEntityType<?> type) {
		return RENDERERS.get(type);
	}

	public static Map<BlockEntityType<?>, Object> getRenderers() {
		// Returns the live backing map, so changes made through it are seen by register and get.
		return RENDERERS;
	}

	/**
	 * Hands every provider to NeoForge's renderer registration; providers are the game's
	 * BlockEntityRendererProvider.
	 */
	public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
		RENDERERS.forEach((type, provider) -> registerTyped(event, type, provider));
	}

	@SuppressWarnings("unchecked")
	private static <T extends BlockEntity> void registerTyped(EntityRenderersEvent.RegisterRenderers event, BlockEntityType<?> type, Object provider) {
		event.registerBlockEntityRenderer((BlockEntityType<T>) type, (BlockEntityRendererProvider<T>) provider);
	}
}
