/*
 * Creates every item the mod adds and registers it when the item registration event fires: a koala
 * spawn egg, the eucalyptus item, and one block item per eucalyptus block. Block items wrap the
 * block instances held by the blocks class, and the spawn egg carries the koala entity type. Both
 * blocks and the entity type therefore have to be registered before this runs. Each item gets
 * properties stamped with its own registry key before construction and is stored in a public
 * static field.
 */
package com.welmetia.koalasandeucalyptus.init;

import com.welmetia.koalasandeucalyptus.item.EucalyptItem;

import java.util.function.Function;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.RegisterEvent;

public class KoalasAndEucalyptusModItems {

	public static Item KOALA_SPAWN_EGG;
	public static Item EUCALYPTUS;
	public static Item EUCALYPTUSLOG;
	public static Item EUCALYPTUSLEAVES;
	public static Item EUCALYPTUSPLANKS;
	public static Item EUCALYPTUSSLAB;
	public static Item EUCALYPTUSSTAIRS;
	public static Item EUCALYPTUSBUTTON;
	public static Item EUCALYPTUSFENCE;
	public static Item EUCALYPTUS_GATE;
	public static Item EUCALYPTUSTRAPDOOR;
	public static Item EUCALYPTUSDOOR;
	public static Item EUCALYPTUSPRESSUREPLATES;
	public static Item EUCALYPTUSLEAVESPANE;
	public static Item EUCALYPTUSLOGPANE;
	public static Item EUCALYPTUS_SEEDLING;

	public static void load(RegisterEvent event) {
		if (!event.getRegistryKey().equals(Registries.ITEM))
			return;

		// The egg's entity data component names the koala type with an empty tag, which links the
		// egg to the koala. KoalasAndEucalyptusModEntities.KOALA must already hold the built type
		// at this point.
		KOALA_SPAWN_EGG = register(event, "koala_spawn_egg", properties -> new SpawnEggItem(properties.component(DataComponents.ENTITY_DATA, TypedEntityData.of(KoalasAndEucalyptusModEntities.KOALA, new CompoundTag()))));
		EUCALYPTUS = register(event, "eucalyptus", EucalyptItem::new);
		EUCALYPTUSLOG = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUSLOG, "eucalyptuslog");
		EUCALYPTUSLEAVES = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUSLEAVES, "eucalyptusleaves");
		EUCALYPTUSPLANKS = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUSPLANKS, "eucalyptusplanks");
		EUCALYPTUSSLAB = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUSSLAB, "eucalyptusslab");
		EUCALYPTUSSTAIRS = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUSSTAIRS, "eucalyptusstairs");
		EUCALYPTUSBUTTON = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUSBUTTON, "eucalyptusbutton");
		EUCALYPTUSFENCE = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUSFENCE, "eucalyptusfence");
		EUCALYPTUS_GATE = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUS_GATE, "eucalyptus_gate");
		EUCALYPTUSTRAPDOOR = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUSTRAPDOOR, "eucalyptustrapdoor");
		// The door spans two blocks, so it gets a double-high block item, while every other block
		// here uses a plain block item.
		EUCALYPTUSDOOR = doubleBlock(event, KoalasAndEucalyptusModBlocks.EUCALYPTUSDOOR, "eucalyptusdoor");
		EUCALYPTUSPRESSUREPLATES = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUSPRESSUREPLATES, "eucalyptuspressureplates");
		EUCALYPTUSLEAVESPANE = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUSLEAVESPANE, "eucalyptusleavespane");
		EUCALYPTUSLOGPANE = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUSLOGPANE, "eucalyptuslogpane");
		EUCALYPTUS_SEEDLING = block(event, KoalasAndEucalyptusModBlocks.EUCALYPTUS_SEEDLING, "eucalyptus_seedling");
	}

	/**
	 * Helper for items that are not block items. It builds fresh properties keyed as
	 * koalas_and_eucalyptus:name in the item registry, lets the supplier construct the item, and
	 * registers that same instance.
	 */
	private static <I extends Item> I register(RegisterEvent event, String name, Function<Item.Properties, ? extends I> supplier) {
		Identifier id = Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", name);
		I item = supplier.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)));
		event.register(Registries.ITEM, id, () -> item);
		return item;
	}

	private static Item block(RegisterEvent event, Block block, String name) {
		return block(event, block, name, new Item.Properties());
	}

	/**
	 * Each call from load passes the same name the block was registered under, such as
	 * "eucalyptusslab" for both block and item. The id is set on the properties before the
	 * BlockItem is constructed from them.
	 */
	private static Item block(RegisterEvent event, Block block, String name, Item.Properties properties) {
		Identifier id = Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", name);
		Item item = new BlockItem(block, properties.setId(ResourceKey.create(Registries.ITEM, id)));
		event.register(Registries.ITEM, id, () -> item);
		return item;
	}

	private static Item doubleBlock(RegisterEvent event, Block block, String name) {
		return doubleBlock(event, block, name, new Item.Properties());
	}

	/**
	 * Works like block, but builds a DoubleHighBlockItem, which places a two-block-tall block.
	 */
	private static Item doubleBlock(RegisterEvent event, Block block, String name, Item.Properties properties) {
		Identifier id = Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", name);
		Item item = new DoubleHighBlockItem(block, properties.setId(ResourceKey.create(Registries.ITEM, id)));
		event.register(Registries.ITEM, id, () -> item);
		return item;
	}
}
