package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

/**
 * Events related to entities on the client.
 */
public final class ClientEntityEvents {
    /**
     * Holds static events only and is never instantiated.
     */
    private ClientEntityEvents() {
    }

    /**
     * Fires these from NeoForge's events for entities joining and leaving a client level.
     */
    public static void init(IEventBus gameBus) {
        gameBus.addListener(EntityJoinLevelEvent.class, e -> {
            if (e.getLevel() instanceof ClientLevel level) {
                ENTITY_LOAD.invoker().onLoad(e.getEntity(), level);
            }
        });
        gameBus.addListener(EntityLeaveLevelEvent.class, e -> {
            if (e.getLevel() instanceof ClientLevel level) {
                ENTITY_UNLOAD.invoker().onUnload(e.getEntity(), level);
            }
        });
    }

    /**
     * Called after an entity gets loaded in the client's world.
     */
    public static final Event<Load> ENTITY_LOAD = Event.create(Load.class, listeners -> (entity, world) -> {
        // Listeners run in array order. An exception from one listener skips the later listeners
        // for that entity.
        for (Load listener : listeners) {
            listener.onLoad(entity, world);
        }
    });

    /**
     * Called when an entity gets unloaded in the client's world.
     */
    public static final Event<Unload> ENTITY_UNLOAD = Event.create(Unload.class, listeners -> (entity, world) -> {
        // Uses the same dispatch as ENTITY_LOAD, fired while the entity is being unloaded.
        for (Unload listener : listeners) {
            listener.onUnload(entity, world);
        }
    });

    @FunctionalInterface
    public interface Load {
        void onLoad(Entity entity, ClientLevel world);
    }

    @FunctionalInterface
    public interface Unload {
        void onUnload(Entity entity, ClientLevel world);
    }
}
