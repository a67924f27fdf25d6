// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.FireBlock (Mojang names; its odds getters public as NeoForge makes them): only what this project calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FireBlock extends Block {
    private final Map<Block, Integer> burnOdds = new HashMap<>();
    private final Map<Block, Integer> igniteOdds = new HashMap<>();

    public FireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // encouragement: how readily the block catches fire; flammability: how readily it burns away.
    public void setFlammable(Block block, int encouragement, int flammability) {
        this.igniteOdds.put(block, encouragement);
        this.burnOdds.put(block, flammability);
    }

    public int getBurnOdds(BlockState state) {
        return burnOdds.getOrDefault(state.getBlock(), 0);
    }

    public int getIgniteOdds(BlockState state) {
        return igniteOdds.getOrDefault(state.getBlock(), 0);
    }
}
