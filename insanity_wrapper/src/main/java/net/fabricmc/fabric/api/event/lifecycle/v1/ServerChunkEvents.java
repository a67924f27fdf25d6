package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * Events triggered on step with server chunks.
 * Provides ServerWorld and WorldChunk parameters.
 */
public final class ServerChunkEvents {
	private ServerChunkEvents() {
	}

	/**
	 * Called as the chunk loads.
	 */
	public static final Event<Load> CHUNK_LOAD = Event.create(Load.class, listeners -> (world, chunk) -> {
		// Each listener receives the same world and chunk, and none can stop the others.
		for (Load listener : listeners) {
			listener.onChunkLoad(world, chunk);
		}
	});

	/**
	 * Called as the chunk is unloaded.
	 *
	 * <p>It does not guarantee that the chunk will never be loaded again at a later point in time.
	 */
	public static final Event<Unload> CHUNK_UNLOAD = Event.create(Unload.class, listeners -> (world, chunk) -> {
		// Every listener is called. The same chunk may reach CHUNK_LOAD again later.
		for (Unload listener : listeners) {
			listener.onChunkUnload(world, chunk);
		}
	});

	/**
	 * A server chunk loading brings its block entities into the world with it; unloading takes them out first.
	 */
	public static void onChunkLoad(ChunkEvent.Load event) {
		if (event.getLevel() instanceof ServerLevel world) {
			CHUNK_LOAD.invoker().onChunkLoad(world, event.getChunk());
			event.getChunk().getBlockEntities().values().forEach(blockEntity -> ServerBlockEntityEvents.BLOCK_ENTITY_LOAD.invoker().onLoad(blockEntity, world));
		}
	}

	public static void onChunkUnload(ChunkEvent.Unload event) {
		if (event.getLevel() instanceof ServerLevel world) {
			event.getChunk().getBlockEntities().values().forEach(blockEntity -> ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.invoker().onUnload(blockEntity, world));
			CHUNK_UNLOAD.invoker().onChunkUnload(world, event.getChunk());
		}
	}

	@FunctionalInterface
	public interface Load {
		void onChunkLoad(ServerLevel world, LevelChunk chunk);
	}

	@FunctionalInterface
	public interface Unload {
		void onChunkUnload(ServerLevel world, LevelChunk chunk);
	}
}
