package net.fabricmc.fabric.api.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class OxidizableBlocksRegistry {
    private OxidizableBlocksRegistry() { }

    /**
     * Each pair is stored in two maps written together, so a block can be looked up in either
     * direction.
     */
    private static final Map<Block, Block> OXIDATION_LEVEL_INCREASES = new HashMap<>();
    private static final Map<Block, Block> OXIDATION_LEVEL_DECREASES = new HashMap<>();
    private static final Map<Block, Block> WAXABLES = new HashMap<>();
    private static final Map<Block, Block> WAX_OFF = new HashMap<>();

    /**
     * Sets up a corresponding pair of oxidizable blocks.
     *
     * <p>Once the registration is complete both block entries will
     * be available for retrieval at {@link #getIncreasedOxidationBlock(Block)}
     * and {@link #getDecreasedOxidationBlock(Block)}.
     *
     * @param from the block to oxidize from
     * @param to the block to oxidize to
     */
    public static void registerOxidizableBlockPair(Block from, Block to) {
        // Registering from A to B and then from A to C replaces only the forward entry; B still
        // maps back to A in the decrease map.
        OXIDATION_LEVEL_INCREASES.put(from, to);
        OXIDATION_LEVEL_DECREASES.put(to, from);
    }

    /**
     * Sets up a corresponding pair of unwaxed and waxed blocks.
     *
     * <p>Once the registration is complete both block entries will
     * be available for retrieval at {@link #getWaxedBlock(Block)}
     * and {@link #getUnwaxedBlock(Block)}.
     *
     * @param from the unwaxed block
     * @param to the waxed block
     */
    public static void registerWaxableBlockPair(Block from, Block to) {
        // Re-registering an unwaxed block works the same way: the old waxed block keeps its
        // reverse entry.
        WAXABLES.put(from, to);
        WAX_OFF.put(to, from);
    }

    /**
     * The Optional is empty when no pair was registered for the block.
     */
    public static Optional<Block> getIncreasedOxidationBlock(Block block) {
        return Optional.ofNullable(OXIDATION_LEVEL_INCREASES.get(block));
    }

    public static Optional<Block> getDecreasedOxidationBlock(Block block) {
        return Optional.ofNullable(OXIDATION_LEVEL_DECREASES.get(block));
    }

    public static Optional<Block> getWaxedBlock(Block block) {
        return Optional.ofNullable(WAXABLES.get(block));
    }

    public static Optional<Block> getUnwaxedBlock(Block block) {
        return Optional.ofNullable(WAX_OFF.get(block));
    }

    /**
     * NeoForge's tool hook (on NeoForge.EVENT_BUS): an axe scrapes a registered block one oxidation
     * level back, or takes its wax off.
     */
    public static void onToolModification(BlockEvent.BlockToolModificationEvent event) {
        Map<Block, Block> results = event.getItemAbility() == ItemAbilities.AXE_SCRAPE ? OXIDATION_LEVEL_DECREASES
                : event.getItemAbility() == ItemAbilities.AXE_WAX_OFF ? WAX_OFF : Map.of();
        Block result = results.get(event.getState().getBlock());
        if (result != null) {
            event.setFinalState(result.withPropertiesOf(event.getState()));
        }
    }

    /**
     * Honeycomb used on a registered unwaxed block waxes it and is used up; NeoForge's right-click
     * hook (on NeoForge.EVENT_BUS) runs before the game's honeycomb, which knows only its own data.
     */
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        BlockState state = event.getLevel().getBlockState(event.getPos());
        Block waxed = event.getItemStack().is(Items.HONEYCOMB) ? WAXABLES.get(state.getBlock()) : null;
        if (waxed != null) {
            // 11: neighbours and clients are told at once, as for the game's own waxing.
            event.getLevel().setBlock(event.getPos(), waxed.withPropertiesOf(state), 11);
            event.getItemStack().shrink(1);
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        }
    }
}
