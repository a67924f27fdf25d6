/*
 * Checks that a listener on the per-tab Fabric event adds to a creative tab when the host builds
 * it. Constructing VelveVia with a fresh mod bus ties the Fabric side to that bus. The tab is then
 * built with a callback that posts NeoForge's build event for its output, and the displayed items
 * are compared.
 */
package net.fabricmc.fabric.api.itemgroup.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.velvevia.VelveVia;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.junit.jupiter.api.Test;

/**
 * A tab's per-tab Fabric event fires when the host builds the tab's contents, with the entries
 * handed to listeners as an Output.
 */
class ItemGroupEventsTest {
	@Test
	void listenersAddToTheTabAfterItsOwnEntries() {
		IEventBus modBus = BusBuilder.builder().build();
		// Construction registers its listeners on modBus, and nothing is posted yet.
		new VelveVia(modBus, new ModContainer(null));
		Item sword = new Item(new Item.Properties());
		ItemGroupEvents.modifyEntriesEvent(CreativeModeTabs.INGREDIENTS).register(entries -> entries.accept(sword));

		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CreativeModeTabs.INGREDIENTS.identifier());
		CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(false);
		// buildContents hands an output to the callback, which posts the build event carrying it
		// so the Fabric listener can accept into it.
		tab.buildContents(parameters, output -> modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.INGREDIENTS, parameters, output)));

		// STICK is the tab's own entry, and sword comes after it.
		assertEquals(List.of(Items.STICK, sword), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
	}
}
