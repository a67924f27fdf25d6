package net.fabricmc.fabric.api.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class StrippableBlockRegistry {
    private StrippableBlockRegistry() { }

    private static final Map<Block, Block> STRIPPABLES = new HashMap<>();

    /**
     * Registers an input block to be converted into a stripped block.
     *
     * @param input    the original block
     * @param stripped the stripped block
     */
    public static void register(Block input, Block stripped) {
        // A later registration for the same input replaces the earlier stripped block.
        STRIPPABLES.put(input, stripped);
    }

    /**
     * Gets a block's stripped {@code Block}.
     *
     * @param block    the block to check
     * @return the stripped {@code Block}, or {@code null} if no stripped {@code Block} exists.
     */
    public static Block getStrippedBlock(Block block) {
        return STRIPPABLES.get(block);
    }

    /**
     * NeoForge's tool hook (on NeoForge.EVENT_BUS): an axe strips a registered input into its
     * stripped block, keeping the state's properties.
     */
    public static void onToolModification(BlockEvent.BlockToolModificationEvent event) {
        Block stripped = event.getItemAbility() == ItemAbilities.AXE_STRIP ? STRIPPABLES.get(event.getState().getBlock()) : null;
        if (stripped != null) {
            event.setFinalState(stripped.withPropertiesOf(event.getState()));
        }
    }

    /**
     * Returns the live backing map, so edits through it change what getStrippedBlock reports.
     */
    public static Map<Block, Block> getStrippables() {
        return STRIPPABLES;
    }
}
