package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/**
 * A registry for item and block color providers.
 *
 * <p>An item/block color provider can be used to change the color of an item/block based on
 * the {@link BlockColor} used for blocks.
 *
 * @param <P> the color provider type
 * @param <T> the item or block type
 */
public final class ColorProviderRegistry<P, T> {
	/**
	 * The item color provider registry.
	 */
	public static final ColorProviderRegistry<Object, Item> ITEM = new ColorProviderRegistry<>();

	/**
	 * The block color provider registry.
	 */
	public static final ColorProviderRegistry<BlockColor, Block> BLOCK = new ColorProviderRegistry<>();

	/**
	 * Each instance keeps its own map; values are stored untyped and regain type P only in get.
	 */
	private final Map<Object, Object> providers = new HashMap<>();

	private ColorProviderRegistry() {
	}

	/**
	 * Registers a color provider with items or blocks.
	 *
	 * @param provider the color provider
	 * @param items    the items to register for
	 */
	@SafeVarargs
	public final void register(P provider, T... items) {
		for (T item : items) {
			// Every item maps to the same provider, and an item registered again loses its earlier
			// provider. An empty argument list registers nothing.
			this.providers.put(item, provider);
		}
	}

	/**
	 * Hands the block providers to NeoForge when the mod bus fires RegisterColorHandlersEvent.Block;
	 * only providers registered before then are handed on.
	 */
	public static void init(IEventBus modBus) {
		modBus.addListener((RegisterColorHandlersEvent.Block event) -> BLOCK.providers.forEach((block, provider) -> event.register((BlockColor) provider, (Block) block)));
		modBus.addListener((RegisterColorHandlersEvent.Item event) -> ITEM.providers.forEach((item, provider) -> event.register((ItemColor) provider, (Item) item)));
	}

	public P get(T item) {
		// Unchecked cast, which holds because register is the only writer and accepts only P.
		// Returns null for an item with no provider.
		return (P) this.providers.get(item);
	}
}
