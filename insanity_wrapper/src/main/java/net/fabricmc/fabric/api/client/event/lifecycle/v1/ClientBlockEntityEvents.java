package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * Events related to block entities on the client.
 */
public final class ClientBlockEntityEvents {
    /**
     * Holds static events only and is never instantiated.
     */
    private ClientBlockEntityEvents() {
    }

    /**
     * Block entities reach and leave the client with their chunks, so these fire for each block
     * entity of a client chunk that NeoForge reports loaded or unloaded.
     */
    public static void init(IEventBus gameBus) {
        gameBus.addListener(ChunkEvent.Load.class, e -> {
            if (e.getLevel() instanceof ClientLevel level) {
                e.getChunk().getBlockEntities().values().forEach(blockEntity -> BLOCK_ENTITY_LOAD.invoker().onLoad(blockEntity, level));
            }
        });
        gameBus.addListener(ChunkEvent.Unload.class, e -> {
            if (e.getLevel() instanceof ClientLevel level) {
                e.getChunk().getBlockEntities().values().forEach(blockEntity -> BLOCK_ENTITY_UNLOAD.invoker().onUnload(blockEntity, level));
            }
        });
    }

    /**
     * Called after a block entity was loaded in the client's world.
     */
    public static final Event<Load> BLOCK_ENTITY_LOAD = Event.create(Load.class, listeners -> (blockEntity, world) -> {
        // Listeners run in array order. An exception from one listener skips the listeners after
        // it for that call.
        for (Load listener : listeners) {
            listener.onLoad(blockEntity, world);
        }
    });

    /**
     * Called when a block entity is being unloaded in the client's world.
     */
    public static final Event<Unload> BLOCK_ENTITY_UNLOAD = Event.create(Unload.class, listeners -> (blockEntity, world) -> {
        // Uses the same dispatch as BLOCK_ENTITY_LOAD, fired while the block entity is being
        // unloaded.
        for (Unload listener : listeners) {
            listener.onUnload(blockEntity, world);
        }
    });

    @FunctionalInterface
    public interface Load {
        void onLoad(BlockEntity blockEntity, ClientLevel world);
    }

    @FunctionalInterface
    public interface Unload {
        void onUnload(BlockEntity blockEntity, ClientLevel world);
    }
}
