package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * Events triggered on step with ServerWorlds.
 * Provides MinecraftServer and ServerWorld parameters.
 */
public final class ServerWorldEvents {
	private ServerWorldEvents() {
	}

	/**
	 * Called when a world is loaded into the server.
	 */
	public static final Event<Load> LOAD = Event.create(Load.class, listeners -> (server, world) -> {
		// All listeners are called with the same server and world, and none can cancel the load.
		for (Load listener : listeners) {
			listener.onWorldLoad(server, world);
		}
	});

	/**
	 * Called when a world is unloaded from the server.
	 */
	public static final Event<Unload> UNLOAD = Event.create(Unload.class, listeners -> (server, world) -> {
		// Every listener is called in turn for the world being unloaded.
		for (Unload listener : listeners) {
			listener.onWorldUnload(server, world);
		}
	});

	public static void onLevelLoad(LevelEvent.Load event) {
		if (event.getLevel() instanceof ServerLevel world) {
			LOAD.invoker().onWorldLoad(world.getServer(), world);
		}
	}

	public static void onLevelUnload(LevelEvent.Unload event) {
		if (event.getLevel() instanceof ServerLevel world) {
			UNLOAD.invoker().onWorldUnload(world.getServer(), world);
		}
	}

	@FunctionalInterface
	public interface Load {
		void onWorldLoad(MinecraftServer server, ServerLevel world);
	}

	@FunctionalInterface
	public interface Unload {
		void onWorldUnload(MinecraftServer server, ServerLevel world);
	}
}
