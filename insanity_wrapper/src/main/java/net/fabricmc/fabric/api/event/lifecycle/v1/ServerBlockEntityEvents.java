package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Events related to block entities loading and unloading on the server.
 * Events provide block entity and ServerWorld.
 */
public final class ServerBlockEntityEvents {
	private ServerBlockEntityEvents() {
	}

	/**
	 * Called after block entity is added to the world (for instance when a chunk is loaded or a block entity is created).
	 */
	public static final Event<Load> BLOCK_ENTITY_LOAD = EventFactory.createArrayBacked(Load.class, listeners -> (blockEntity, world) -> {
		// All listeners are called in turn with the same block entity and world. None can cancel
		// the load.
		for (Load listener : listeners) {
			listener.onLoad(blockEntity, world);
		}
	});

	/**
	 * Called after block entity is removed from the world (for instance when a chunk is unloaded, when a block entity's block is broken).
	 */
	public static final Event<Unload> BLOCK_ENTITY_UNLOAD = EventFactory.createArrayBacked(Unload.class, listeners -> (blockEntity, world) -> {
		// All listeners are called in turn. None can cancel the removal, which has already
		// happened by this point.
		for (Unload listener : listeners) {
			listener.onUnload(blockEntity, world);
		}
	});

	@FunctionalInterface
	public interface Load {
		void onLoad(BlockEntity blockEntity, ServerLevel world);
	}

	@FunctionalInterface
	public interface Unload {
		void onUnload(BlockEntity blockEntity, ServerLevel world);
	}
}
