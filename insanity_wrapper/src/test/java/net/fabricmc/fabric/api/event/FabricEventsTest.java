/*
 * Checks the Fabric event core and two events built on it. An array-backed event's invoker reaches
 * listeners registered after an earlier call, and the attack callback's invoker stops at the first
 * result that is not PASS. Item group events are kept one per tab key. Listeners record calls in a
 * local list that each test compares with the expected order.
 */
package net.fabricmc.fabric.api.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import org.junit.jupiter.api.Test;

class FabricEventsTest {
	@Test
	void invokerCallsEveryListenerInRegistrationOrderIncludingLateOnes() {
		List<String> calls = new ArrayList<>();
		// The factory gets the current listeners and returns an invoker that runs each of them in
		// turn.
		Event<Runnable> event = EventFactory.createArrayBacked(Runnable.class, listeners -> () -> {
			for (Runnable listener : listeners) {
				listener.run();
			}
		});
		event.register(() -> calls.add("first"));
		// Called between the two registrations, so the second run must include the late listener
		// too.
		event.invoker().run();
		event.register(() -> calls.add("second"));
		event.invoker().run();

		assertEquals(List.of("first", "first", "second"), calls);
	}

	@Test
	void attackCallbackStopsAtTheFirstNonPassResult() {
		List<String> calls = new ArrayList<>();
		// Listeners register in the order pass, fail, success. The third must not run, because the
		// second has already decided the result.
		AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
			calls.add("pass");
			return InteractionResult.PASS;
		});
		AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
			calls.add("fail");
			return InteractionResult.FAIL;
		});
		AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
			calls.add("never");
			return InteractionResult.SUCCESS;
		});

		// Null arguments are enough, since no listener reads them.
		assertEquals(InteractionResult.FAIL, AttackEntityCallback.EVENT.invoker().interact(null, null, null, null, null));
		assertEquals(List.of("pass", "fail"), calls);
	}

	@Test
	void itemGroupEventsGiveOneEventPerTab() {
		ResourceKey<CreativeModeTab> tools = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("tools"));
		ResourceKey<CreativeModeTab> food = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("food"));
		List<String> calls = new ArrayList<>();
		ItemGroupEvents.modifyEntriesEvent(tools).register(entries -> calls.add("tools"));

		// food has no listener, so its invoker adds nothing.
		ItemGroupEvents.modifyEntriesEvent(food).invoker().modifyEntries(null);
		assertEquals(List.of(), calls);
		// A newly created key equal to tools reaches tools' event, so lookup goes by key equality.
		ItemGroupEvents.modifyEntriesEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("tools"))).invoker().modifyEntries(null);
		assertEquals(List.of("tools"), calls);
		// The same tab gives the same event, and different tabs give different events.
		assertSame(ItemGroupEvents.modifyEntriesEvent(tools), ItemGroupEvents.modifyEntriesEvent(tools));
		assertNotSame(ItemGroupEvents.modifyEntriesEvent(tools), ItemGroupEvents.modifyEntriesEvent(food));
	}
}
