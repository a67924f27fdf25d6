package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * Events related to chunks on the client.
 */
public final class ClientChunkEvents {
    /**
     * Holds static events only and is never instantiated.
     */
    private ClientChunkEvents() {
    }

    /**
     * Fires these from NeoForge's chunk events for chunks of a client level.
     */
    public static void init(IEventBus gameBus) {
        gameBus.addListener(ChunkEvent.Load.class, e -> {
            if (e.getLevel() instanceof ClientLevel level) {
                CHUNK_LOAD.invoker().onChunkLoad(level, e.getChunk());
            }
        });
        gameBus.addListener(ChunkEvent.Unload.class, e -> {
            if (e.getLevel() instanceof ClientLevel level) {
                CHUNK_UNLOAD.invoker().onChunkUnload(level, e.getChunk());
            }
        });
    }

    /**
     * Called after a chunk is loaded on the client.
     */
    public static final Event<Load> CHUNK_LOAD = EventFactory.createArrayBacked(Load.class, (listeners) -> (world, chunk) -> {
        // Listeners run in array order. An exception from one listener skips the remaining
        // listeners for that chunk.
        for (Load listener : listeners) {
            listener.onChunkLoad(world, chunk);
        }
    });

    /**
     * Called before a chunk is unloaded on the client.
     */
    public static final Event<Unload> CHUNK_UNLOAD = EventFactory.createArrayBacked(Unload.class, (listeners) -> (world, chunk) -> {
        // Fired before the chunk is unloaded. Listeners run in the same order as for CHUNK_LOAD.
        for (Unload listener : listeners) {
            listener.onChunkUnload(world, chunk);
        }
    });

    @FunctionalInterface
    public interface Load {
        void onChunkLoad(ClientLevel world, LevelChunk chunk);
    }

    @FunctionalInterface
    public interface Unload {
        void onChunkUnload(ClientLevel world, LevelChunk chunk);
    }
}
