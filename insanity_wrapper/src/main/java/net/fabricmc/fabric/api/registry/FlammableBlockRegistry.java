package net.fabricmc.fabric.api.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class FlammableBlockRegistry {

    /**
     * Holds one registry per fire block, created on first request and reused afterwards.
     */
    private static final Map<Block, FlammableBlockRegistry> REGISTRIES = new HashMap<>();
    private final Block fireBlock;

    private FlammableBlockRegistry(Block fireBlock) {
        this.fireBlock = fireBlock;
    }

    /**
     * Get the instance of the default registry for the {@code minecraft:fire} block.
     *
     * @return the default registry
     */
    public static FlammableBlockRegistry getDefaultInstance() {
        return getInstance(Blocks.FIRE);
    }

    /**
     * Get the registry instance for a fire block.
     *
     * @return the registry
     */
    public static FlammableBlockRegistry getInstance(Block fireBlock) {
        // Repeated calls with the same block return the same instance.
        return REGISTRIES.computeIfAbsent(fireBlock, FlammableBlockRegistry::new);
    }

    /**
     * Adds the given block to flammable blocks and sets burn and spread chances.
     *
     * @param block     the block to be added to flammable blocks
     * @param burnChance the chance to burn the block
     * @param spreadChance the chance to spread fire to near blocks
     */
    public void add(Block block, int burnChance, int spreadChance) {
        // If the registry's block is not a FireBlock, the call has no effect.
        if (fireBlock instanceof FireBlock fire) {
            fire.setFlammable(block, burnChance, spreadChance);
        }
    }

    /**
     * Removes the given block from flammable blocks.
     *
     * @param block the block to remove
     */
    public void remove(Block block) {
        if (fireBlock instanceof FireBlock fire) {
            // Removal is done by setting both burn and spread chances to 0.
            fire.setFlammable(block, 0, 0);
        }
    }

    /**
     * Returns the {@linkplain Entry data} for the given block: the chances the fire block holds for
     * it, registered here or its own; zero chances when it holds none or is no fire block.
     *
     * @param block the block to check
     * @return the entry
     */
    public Entry get(Block block) {
        if (fireBlock instanceof FireBlock fire) {
            // add hands the burn chance on as the ignite odds, the spread chance as the burn odds.
            BlockState state = block.defaultBlockState();
            return new Entry(fire.getIgniteOdds(state), fire.getBurnOdds(state));
        }
        return new Entry(0, 0);
    }

    /**
     * Represents an entry for a flammable block in the registry.
     *
     * @param burnChance   describes the chance of a flammable block being destroyed
     *                      when being on fire within the current tick
     *                      (given the block has high enough neighbor encouragement)
     *
     * @param spreadChance describes the chance of a flammable block to catch fire
     */
    public record Entry(int burnChance, int spreadChance) { }
}
