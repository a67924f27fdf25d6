package net.fabricmc.fabric.api.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class FlattenableBlockRegistry {
    private FlattenableBlockRegistry() { }

    private static final Map<Block, BlockState> FLATTENABLES = new HashMap<>();

    /**
     * Registers an input block to be converted into a flattened block state.
     *
     * @param input     the original block
     * @param flattened the flattened block's result {@code BlockState}
     */
    public static void register(Block input, BlockState flattened) {
        // A later registration for the same input replaces the earlier result state.
        FLATTENABLES.put(input, flattened);
    }

    /**
     * Gets a block's flattened {@code BlockState}.
     *
     * @param block the block to check
     * @return the flattened {@code BlockState}, or {@code null} if no flattened {@code BlockState} exists.
     */
    public static BlockState getFlattenedState(Block block) {
        return FLATTENABLES.get(block);
    }

    /**
     * NeoForge's tool hook (on NeoForge.EVENT_BUS): a shovel flattens a registered input into its
     * flattened state.
     */
    public static void onToolModification(BlockEvent.BlockToolModificationEvent event) {
        BlockState flattened = event.getItemAbility() == ItemAbilities.SHOVEL_FLATTEN ? FLATTENABLES.get(event.getState().getBlock()) : null;
        if (flattened != null) {
            event.setFinalState(flattened);
        }
    }

    /**
     * Returns the live backing map, so edits through it change what getFlattenedState reports.
     */
    public static Map<Block, BlockState> getFlattenables() {
        return FLATTENABLES;
    }
}
