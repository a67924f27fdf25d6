// Stand-in for NeoForge's net.neoforged.neoforge.event.level.BlockEvent: only what this project calls; the tool event is posted on NeoForge.EVENT_BUS when a tool changes a block.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.ItemAbility;

public abstract class BlockEvent extends Event {
    private final BlockState state;

    protected BlockEvent(BlockState state) {
        this.state = state;
    }

    public BlockState getState() {
        return state;
    }

    // The final state starts as the state the tool was used on; a listener's choice replaces it.
    public static class BlockToolModificationEvent extends BlockEvent {
        private final ItemAbility itemAbility;
        private BlockState finalState;

        public BlockToolModificationEvent(BlockState originalState, ItemAbility itemAbility) {
            super(originalState);
            this.itemAbility = itemAbility;
            this.finalState = originalState;
        }

        public ItemAbility getItemAbility() {
            return itemAbility;
        }

        public BlockState getFinalState() {
            return finalState;
        }

        public void setFinalState(BlockState finalState) {
            this.finalState = finalState;
        }
    }
}
