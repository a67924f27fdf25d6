// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.FireBlock (Mojang names): only what this project calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FireBlock extends Block {
    private final Map<Block, Integer> burnOdds = new HashMap<>();
    private final Map<Block, Integer> igniteOdds = new HashMap<>();

    public FireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public void setFlammable(Block block, int burnOdds, int igniteOdds) {
        this.burnOdds.put(block, burnOdds);
        this.igniteOdds.put(block, igniteOdds);
    }
}
