/*
 * Checks that Fabric client callbacks fire when NeoForge events are posted on a private game bus.
 * Each test registers Fabric listeners that append to a shared calls list, then ties the Fabric
 * side to the bus through init methods or addListener. It posts the events the game would post and
 * compares calls with the expected order. Events from a non-client level, renders of a screen
 * without listeners, and tooltip data no callback answers leave no entry. Cancellation is read
 * from the event that post returns.
 */
package net.fabricmc.fabric.api.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Either;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientBlockEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.InvalidateRenderStateCallback;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.fabric.api.client.sound.v1.SoundInstanceCallback;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/**
 * The Fabric client events fire from the NeoForge events the game posts, with what they declare.
 */
class ClientEventsTest {
	/**
	 * A new test instance is made for each test method, so each test gets its own bus and its own
	 * calls list.
	 */
	private final IEventBus gameBus = BusBuilder.builder().build();
	private final List<Object> calls = new ArrayList<>();
	/**
	 * A plain Level rather than a ClientLevel, posted to check that such levels do not reach the
	 * client events.
	 */
	private final Level serverLevel = new Level() { };

	@Test
	void renderHudSoundAndInvalidateEventsFireFromNeoForges() {
		// The client's level is the one the render-stage context must report as its world.
		Minecraft client = new Minecraft(new Options());
		client.level = new ClientLevel();
		GuiGraphics graphics = new GuiGraphics();
		SoundInstance sound = new SoundInstance() { };
		HudRenderCallback.EVENT.register((g, delta) -> calls.add(g));
		SoundInstanceCallback.EVENT.register((s, engine) -> calls.add(s));
		InvalidateRenderStateCallback.EVENT.register(() -> calls.add("invalidate"));
		// Records whether the context's world is the client's level, so the expected true shows
		// the context was built from it.
		WorldRenderEvents.START.register(context -> calls.add("start in client level " + (context.world() == client.level)));
		WorldRenderEvents.AFTER_ENTITIES.register(context -> calls.add("after entities"));
		WorldRenderEvents.END.register(context -> calls.add("end at " + context.tickCounter()));
		WorldRenderEvents.BLOCK_OUTLINE.register((context, outline) -> false);
		// The HUD, sound and invalidate callbacks are wired as listeners through their static
		// handlers. The world render events wire themselves up through init.
		gameBus.addListener(HudRenderCallback::onRenderGui);
		gameBus.addListener(SoundInstanceCallback::onPlaySound);
		gameBus.addListener(InvalidateRenderStateCallback::onLevelLoad);
		WorldRenderEvents.init(gameBus);

		gameBus.post(new RenderGuiEvent.Post(graphics, DeltaTracker.ZERO));
		gameBus.post(new PlaySoundEvent(new SoundEngine(), sound));
		// Two level loads are posted, but the expected list holds one invalidate entry, so only
		// one of them reaches the callback.
		gameBus.post(new LevelEvent.Load(serverLevel));
		gameBus.post(new LevelEvent.Load(client.level));
		// Every stage is posted, yet the expected list holds a single start, after-entities and
		// end entry, in that order.
		for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
			// The delta tracker holds 0.5, which the END listener prints through the context's
			// tickCounter as end at 0.5.
			gameBus.post(new RenderLevelStageEvent(stage, client.levelRenderer, new PoseStack(), new Matrix4f(), new DeltaTracker.DefaultValue(0.5F), new Camera(), new Frustum()));
		}

		assertEquals(List.of(graphics, sound, "invalidate", "start in client level true", "after entities", "end at 0.5"), calls);
		// An outline listener's false cancels the game's outline.
		assertTrue(gameBus.post(new RenderHighlightEvent.Block(new BlockHitResult())).isCanceled());
	}

	@Test
	@SuppressWarnings("unchecked")
	void tooltipComponentsACallbackAnswersReachTheGameThroughNeoForgesFactory() {
		ClientTooltipComponent component = new ClientTooltipComponent() { };
		TooltipComponent mine = new TooltipComponent() { };
		TooltipComponent other = new TooltipComponent() { };
		// Answers only for mine. The null for any other data means no client component.
		TooltipComponentCallback.EVENT.register(data -> data == mine ? component : null);
		IEventBus modBus = BusBuilder.builder().build();
		// The factory is registered on the mod bus once. Gathering happens on the game bus for
		// each tooltip.
		modBus.addListener(TooltipComponentCallback::onRegisterFactories);
		gameBus.addListener(TooltipComponentCallback::onGatherComponents);
		// post returns the event, so the factories NeoForge collected can be read back.
		Map<Class<?>, Function<?, ? extends ClientTooltipComponent>> factories = modBus.post(new RegisterClientTooltipComponentFactoriesEvent()).getFactories();
		// A mutable copy, because gathering replaces entries in place.
		List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>(List.of(Either.right(mine), Either.right(other)));
		gameBus.post(new RenderTooltipEvent.GatherComponents(elements));

		// The game makes each client component with the factory registered for the component's class.
		TooltipComponent gathered = elements.get(0).right().orElseThrow();
		assertSame(component, ((Function<TooltipComponent, ClientTooltipComponent>) factories.get(gathered.getClass())).apply(gathered));
		// The callback returned null for other, so its entry is still the very same object.
		assertSame(other, elements.get(1).right().orElseThrow());
	}

	@Test
	void screenEventsAreKeptPerScreenAndFireFromNeoForgesScreenEvents() {
		Minecraft client = new Minecraft(new Options());
		AbstractWidget button = new AbstractWidget() { };
		AbstractWidget added = new AbstractWidget() { };
		// The screen's own init adds button before any Fabric listener runs.
		Screen screen = new Screen() {
			@Override
			protected void init() {
				addRenderableWidget(button);
			}
		};
		Screen other = new Screen() { };
		// On AFTER_INIT the listener logs the size and the buttons seen so far, then appends added
		// through the buttons view. It also attaches render, tick and mouse listeners to that one
		// screen.
		ScreenEvents.AFTER_INIT.register((mc, s, width, height) -> {
			calls.add(width + "x" + height + " " + Screens.getButtons(s));
			Screens.getButtons(s).add(added);
			ScreenEvents.afterRender(s).register((s2, graphics, x, y, delta) -> calls.add("rendered at " + x + "," + y));
			ScreenEvents.beforeTick(s).register(s2 -> calls.add("tick"));
			// Returning false for mouse button 1 is what cancels NeoForge's press event. Any other
			// button returns true and lets the press through.
			ScreenMouseEvents.beforeMouseClick(s).register((s2, x, y, mouseButton) -> mouseButton != 1);
		});
		ScreenEvents.init(gameBus);
		ScreenMouseEvents.init(gameBus);

		// The game shows the screen: its init adds its widgets, then NeoForge posts Init.Post.
		screen.init(client, 320, 240);
		gameBus.post(new ScreenEvent.Init.Post(screen));
		// The tick event carries no screen, so the per-screen tick listener fires for the screen
		// the client is showing.
		client.screen = screen;
		gameBus.post(new ScreenEvent.Render.Post(screen, new GuiGraphics(), 10, 20, 0));
		// other never got the per-screen listeners, so its render adds nothing.
		gameBus.post(new ScreenEvent.Render.Post(other, new GuiGraphics(), 30, 40, 0));
		gameBus.post(new ClientTickEvent.Pre());

		// The size entry lists only button because added is appended after the log line.
		assertEquals(List.of("320x240 " + List.of(button), "rendered at 10,20", "tick"), calls);
		assertEquals(List.of(button, added), Screens.getButtons(screen));
		// Adding through the buttons view also reached the renderables.
		assertEquals(List.of(button, added), Screens.getRenderables(screen));
		assertTrue(gameBus.post(new ScreenEvent.MouseButtonPressed.Pre(screen, 1, 2, 1)).isCanceled());
		assertFalse(gameBus.post(new ScreenEvent.MouseButtonPressed.Pre(screen, 1, 2, 0)).isCanceled());
		// Button 1 on other is not cancelled, since no mouse listener was registered for that
		// screen.
		assertFalse(gameBus.post(new ScreenEvent.MouseButtonPressed.Pre(other, 1, 2, 1)).isCanceled());
	}

	@Test
	void chunksTheirBlockEntitiesAndEntitiesOfClientLevelsFireTheirEvents() {
		ClientLevel level = new ClientLevel();
		LevelChunk chunk = new LevelChunk(level);
		// Placed in the chunk so that the chunk's load and unload carry it to the block entity
		// events.
		BlockEntity blockEntity = new BlockEntity(null, new BlockPos(1, 2, 3), null) { };
		chunk.setBlockEntity(blockEntity);
		Entity entity = new Entity(null, level);
		ClientChunkEvents.CHUNK_LOAD.register((world, c) -> calls.add("chunk in"));
		ClientChunkEvents.CHUNK_UNLOAD.register((world, c) -> calls.add("chunk out"));
		ClientBlockEntityEvents.BLOCK_ENTITY_LOAD.register((be, world) -> calls.add(be));
		ClientBlockEntityEvents.BLOCK_ENTITY_UNLOAD.register((be, world) -> calls.add("block entity out"));
		ClientEntityEvents.ENTITY_LOAD.register((e, world) -> calls.add(e));
		ClientEntityEvents.ENTITY_UNLOAD.register((e, world) -> calls.add("entity out"));
		ClientChunkEvents.init(gameBus);
		ClientBlockEntityEvents.init(gameBus);
		ClientEntityEvents.init(gameBus);

		// Chunk and entity events from the plain Level are posted first and must leave nothing in
		// calls.
		gameBus.post(new ChunkEvent.Load(new LevelChunk(serverLevel)));
		gameBus.post(new EntityJoinLevelEvent(entity, serverLevel));
		// One chunk load yields the chunk entry and then the load entry of the block entity it
		// holds.
		gameBus.post(new ChunkEvent.Load(chunk));
		gameBus.post(new EntityJoinLevelEvent(entity, level));
		gameBus.post(new EntityLeaveLevelEvent(entity, level));
		// Unloading yields the chunk entry first and the block entity's entry after it, as the
		// expected list shows.
		gameBus.post(new ChunkEvent.Unload(chunk));

		assertEquals(List.of("chunk in", blockEntity, entity, "entity out", "chunk out", "block entity out"), calls);
	}
}
