// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderHighlightEvent: only what this project calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderHighlightEvent extends Event implements ICancellableEvent {
    /**
     * This stub carries only the hit result, while NeoForge's event also gives the camera and
     * rendering context.
     */
    public static class Block extends RenderHighlightEvent {
        private final BlockHitResult target;

        public Block(BlockHitResult target) {
            this.target = target;
        }

        public BlockHitResult getTarget() {
            return target;
        }
    }
}
