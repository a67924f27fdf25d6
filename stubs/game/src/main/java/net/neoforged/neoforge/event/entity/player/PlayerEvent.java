// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.PlayerEvent and the nested events this project uses.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

/**
 * Extends Event directly, while NeoForge's PlayerEvent sits under LivingEvent and EntityEvent.
 */
public abstract class PlayerEvent extends Event {
    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    // The two tracking events: a player starts or stops receiving an entity.
    private abstract static class Tracking extends PlayerEvent {
        private final Entity target;

        Tracking(Player player, Entity target) {
            super(player);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    public static class StartTracking extends Tracking {
        public StartTracking(Player player, Entity target) {
            super(player, target);
        }
    }

    public static class StopTracking extends Tracking {
        public StopTracking(Player player, Entity target) {
            super(player, target);
        }
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Player player) {
            super(player);
        }
    }
}
