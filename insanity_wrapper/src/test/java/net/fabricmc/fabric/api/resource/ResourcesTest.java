/*
 * Registers reload listeners and a resource condition through the Fabric-style API, then drives
 * the game's side by hand to check that they arrive. The first test posts the client
 * reload-listener event on TestGame's mod bus and runs each collected listener with inline
 * executors. The shared calls list then records the order in which the listeners applied. The
 * second test feeds condition maps to ICondition and checks that the registered flag decides the
 * match.
 */
package net.fabricmc.fabric.api.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.DataResult;
import dev.velvevia.TestGame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.common.conditions.ICondition;
import org.junit.jupiter.api.Test;

/**
 * Reload listeners and resource conditions reaching the game's reloads and its reading of conditional data.
 */
class ResourcesTest {
	/**
	 * Filled by listeners built in listener(), in the order their reloads apply; JUnit makes a
	 * fresh instance per test, so each test starts with it empty.
	 */
	final List<String> calls = new ArrayList<>();

	/**
	 * Each dependency string is parsed as a full identifier, so it needs its namespace: a bare
	 * "textures" would fall into the minecraft namespace.
	 */
	SimpleSynchronousResourceReloadListener listener(String path, String... dependencies) {
		return new SimpleSynchronousResourceReloadListener() {
			public Identifier getFabricId() {
				return Identifier.fromNamespaceAndPath("testmod", path);
			}

			public Collection<Identifier> getFabricDependencies() {
				return List.of(dependencies).stream().map(Identifier::parse).toList();
			}

			public void onResourceManagerReload(ResourceManager manager) {
				calls.add(path);
			}
		};
	}

	@Test
	void reloadListenersJoinTheGamesReloadInDependencyOrder() {
		ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).registerReloadListener(listener("models", "testmod:textures", "minecraft:fonts"));
		ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).registerReloadListener(listener("textures"));
		ResourceManagerHelper.get(PackType.SERVER_DATA).registerReloadListener(listener("recipes"));

		// The returned event's listener map is what the reload loop and the key-order assertion
		// read.
		AddClientReloadListenersEvent event = TestGame.MOD_BUS.post(new AddClientReloadListenersEvent());
		// The game's reload: every listener prepares, then applies on the game's executor.
		for (PreparableReloadListener listener : event.getListeners().values()) {
			// The barrier completes at once, the lookup answers every id with Optional.empty(),
			// and both executors run tasks on the calling thread, so join returns only after the
			// apply step.
			listener.reload(CompletableFuture::completedFuture, id -> Optional.empty(), Runnable::run, Runnable::run).join();
		}

		// Only the two client listeners appear, with textures ahead of models because models
		// depends on it; the server-data recipes listener is absent, and minecraft:fonts adds no
		// entry.
		assertEquals(List.of(Identifier.parse("testmod:textures"), Identifier.parse("testmod:models")), List.copyOf(event.getListeners().keySet()));
		// The apply order matches the map order: textures, then models.
		assertEquals(List.of("textures", "models"), calls);
	}

	@Test
	void registeredConditionsAreReadWhenTheGameLoadsConditionalData() {
		// The lambda casts its input to a map and yields the Boolean stored under "on", so the
		// input must be a map.
		ResourceConditions.register(Identifier.parse("testmod:flag"), input -> DataResult.success(() -> (Boolean) ((Map<?, ?>) input).get("on")));
		ICondition.IContext context = new ICondition.IContext() { };

		// Both maps list one testmod:flag condition under neoforge:conditions and differ only in
		// "on", which flips the result from true to false.
		assertTrue(ICondition.conditionsMatched(Map.of("neoforge:conditions", List.of(Map.of("type", "testmod:flag", "on", true))), context));
		assertFalse(ICondition.conditionsMatched(Map.of("neoforge:conditions", List.of(Map.of("type", "testmod:flag", "on", false))), context));
		// A map with no neoforge:conditions key has nothing to check and counts as matched.
		assertTrue(ICondition.conditionsMatched(Map.of("value", 1), context));
	}
}
