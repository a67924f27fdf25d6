/*
 * Maps NeoForge's level-render stage events and block highlight event onto Fabric-style world
 * render events. init puts two listeners on the bus it is given. Each stage event builds a
 * WorldRenderContext from the event and the client, keeps it in a static field, and fires the
 * events tied to that stage. The highlight listener reuses the stored context, runs the two
 * outline events, and cancels the game's outline if either returns false. Void events call every
 * listener; the boolean ones stop at the first false.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage;

import org.joml.Matrix4f;

/**
 * Events that are invoked when rendering the world.
 */
public final class WorldRenderEvents {
	private WorldRenderEvents() {
	}

	/**
	 * The context of the frame being rendered, which the block outline events within it share.
	 */
	private static WorldRenderContext frame;

	/**
	 * Until this runs, frame stays null, so none of the events below fire and every block outline
	 * is left to the game.
	 */
	public static void init(IEventBus gameBus) {
		gameBus.addListener(WorldRenderEvents::onRenderLevelStage);
		gameBus.addListener(WorldRenderEvents::onRenderBlockHighlight);
	}

	/**
	 * Each NeoForge stage fires the events that fall at that point of the frame.
	 */
	private static void onRenderLevelStage(RenderLevelStageEvent event) {
		Minecraft client = Minecraft.getInstance();
		// A new context is built for every stage event, not once per frame. The chained assignment
		// also stores it in frame so the highlight listener, which gets no camera or matrices of
		// its own, can hand the latest one to its events.
		WorldRenderContext context = frame = new Context(event.getLevelRenderer(), event.getPoseStack(), event.getPartialTick().getGameTimeDeltaPartialTick(false),
				event.getCamera(), client.gameRenderer, client.level, event.getProjectionMatrix(), event.getFrustum(), Minecraft.useShaderTransparency());
		Stage stage = event.getStage();

		// Each listed stage fires one or two events, and stages not listed fire none. Where two
		// share a stage, the call order here is what listeners see: at AFTER_SKY every START
		// listener runs before any AFTER_SETUP listener.
		if (stage == Stage.AFTER_SKY) {
			START.invoker().onStart(context);
			AFTER_SETUP.invoker().afterSetup(context);
		} else if (stage == Stage.AFTER_SOLID_BLOCKS) {
			BEFORE_ENTITIES.invoker().beforeEntities(context);
		} else if (stage == Stage.AFTER_ENTITIES) {
			AFTER_ENTITIES.invoker().afterEntities(context);
			BEFORE_DEBUG_RENDER.invoker().beforeDebugRender(context);
		} else if (stage == Stage.AFTER_TRANSLUCENT_BLOCKS) {
			AFTER_TRANSLUCENT.invoker().afterTranslucent(context);
		} else if (stage == Stage.AFTER_WEATHER) {
			LAST.invoker().onLast(context);
		} else if (stage == Stage.AFTER_LEVEL) {
			END.invoker().onEnd(context);
		}
	}

	/**
	 * A false from either outline event cancels the game's own outline.
	 */
	private static void onRenderBlockHighlight(RenderHighlightEvent.Block event) {
		// Because of the short-circuit ||, BLOCK_OUTLINE runs only when every BEFORE_BLOCK_OUTLINE
		// listener returned true. A new empty BlockOutlineContext is passed on each call. With no
		// listeners, both invokers return true and the outline is kept.
		if (frame != null && (!BEFORE_BLOCK_OUTLINE.invoker().beforeBlockOutline(frame, event.getTarget())
				|| !BLOCK_OUTLINE.invoker().onBlockOutline(frame, new BlockOutlineContext() { }))) {
			event.setCanceled(true);
		}
	}

	/**
	 * The component names match WorldRenderContext's method names, so the record's generated
	 * accessors implement the interface; renaming a component would break that.
	 */
	private record Context(LevelRenderer worldRenderer, PoseStack matrixStack, float tickCounter, Camera camera, GameRenderer gameRenderer,
			ClientLevel world, Matrix4f projectionMatrix, Frustum frustum, boolean advancedTranslucency) implements WorldRenderContext {
	}

	/**
	 * Called when world rendering starts.
	 */
	public static final Event<Start> START = Event.create(Start.class, listeners -> context -> {
		// No listener of a void event can stop the rest, and with none registered the invoker does
		// nothing.
		for (Start listener : listeners) {
			listener.onStart(context);
		}
	});

	/**
	 * Called after render setup.
	 */
	public static final Event<AfterSetup> AFTER_SETUP = Event.create(AfterSetup.class, listeners -> context -> {
		for (AfterSetup listener : listeners) {
			listener.afterSetup(context);
		}
	});

	/**
	 * Called before entities are rendered.
	 */
	public static final Event<BeforeEntities> BEFORE_ENTITIES = Event.create(BeforeEntities.class, listeners -> context -> {
		for (BeforeEntities listener : listeners) {
			listener.beforeEntities(context);
		}
	});

	/**
	 * Called after entities are rendered.
	 */
	public static final Event<AfterEntities> AFTER_ENTITIES = Event.create(AfterEntities.class, listeners -> context -> {
		for (AfterEntities listener : listeners) {
			listener.afterEntities(context);
		}
	});

	/**
	 * Called before the block outline is rendered.
	 */
	public static final Event<BeforeBlockOutline> BEFORE_BLOCK_OUTLINE = Event.create(BeforeBlockOutline.class, listeners -> (context, hitResult) -> {
		// Returns false at the first listener that does, without calling the later ones. An empty
		// listener list yields true, so the outline is drawn.
		for (BeforeBlockOutline listener : listeners) {
			if (!listener.beforeBlockOutline(context, hitResult)) {
				return false;
			}
		}

		return true;
	});

	/**
	 * Called to render the block outline; the first listener returning false stops the rest.
	 */
	public static final Event<BlockOutline> BLOCK_OUTLINE = Event.create(BlockOutline.class, listeners -> (context, blockOutlineContext) -> {
		// Same rule as above: in the highlight listener, any false here cancels the game's
		// outline.
		for (BlockOutline listener : listeners) {
			if (!listener.onBlockOutline(context, blockOutlineContext)) {
				return false;
			}
		}

		return true;
	});

	/**
	 * Called before debug rendering is rendered.
	 */
	public static final Event<DebugRender> BEFORE_DEBUG_RENDER = Event.create(DebugRender.class, listeners -> context -> {
		for (DebugRender listener : listeners) {
			listener.beforeDebugRender(context);
		}
	});

	/**
	 * Called after translucent rendering.
	 */
	public static final Event<AfterTranslucent> AFTER_TRANSLUCENT = Event.create(AfterTranslucent.class, listeners -> context -> {
		for (AfterTranslucent listener : listeners) {
			listener.afterTranslucent(context);
		}
	});

	/**
	 * Called last during world rendering.
	 */
	public static final Event<Last> LAST = Event.create(Last.class, listeners -> context -> {
		for (Last listener : listeners) {
			listener.onLast(context);
		}
	});

	/**
	 * Called when world rendering ends.
	 */
	public static final Event<End> END = Event.create(End.class, listeners -> context -> {
		for (End listener : listeners) {
			listener.onEnd(context);
		}
	});

	@FunctionalInterface
	public interface Start {
		void onStart(WorldRenderContext context);
	}

	@FunctionalInterface
	public interface AfterSetup {
		void afterSetup(WorldRenderContext context);
	}

	@FunctionalInterface
	public interface BeforeEntities {
		void beforeEntities(WorldRenderContext context);
	}

	@FunctionalInterface
	public interface AfterEntities {
		void afterEntities(WorldRenderContext context);
	}

	@FunctionalInterface
	public interface BeforeBlockOutline {
		/**
		 * The highlight listener passes the event's target here, typed only as Object.
		 */
		boolean beforeBlockOutline(WorldRenderContext context, Object hitResult);
	}

	@FunctionalInterface
	public interface BlockOutline {
		boolean onBlockOutline(WorldRenderContext context, BlockOutlineContext blockOutlineContext);
	}

	@FunctionalInterface
	public interface DebugRender {
		void beforeDebugRender(WorldRenderContext context);
	}

	@FunctionalInterface
	public interface AfterTranslucent {
		void afterTranslucent(WorldRenderContext context);
	}

	@FunctionalInterface
	public interface Last {
		void onLast(WorldRenderContext context);
	}

	@FunctionalInterface
	public interface End {
		void onEnd(WorldRenderContext context);
	}

	/**
	 * Every instance comes from Context. advancedTranslucency holds the value of
	 * Minecraft.useShaderTransparency() taken when that stage's context was built.
	 */
	public interface WorldRenderContext {
		LevelRenderer worldRenderer();
		PoseStack matrixStack();
		float tickCounter();
		Camera camera();
		GameRenderer gameRenderer();
		ClientLevel world();
		Matrix4f projectionMatrix();
		Frustum frustum();

		boolean advancedTranslucency();
	}

	/**
	 * Has no methods; the highlight listener passes a new anonymous instance to each outline call.
	 */
	public interface BlockOutlineContext {
	}
}
