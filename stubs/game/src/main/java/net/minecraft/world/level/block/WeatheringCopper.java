// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.WeatheringCopper (Mojang names): only what this project calls;
// the next ageing stage of a weathering block, among the game's copper blocks.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Optional;

public interface WeatheringCopper {
    Map<Block, Block> NEXT_BY_BLOCK = Map.of(Blocks.COPPER_BLOCK, Blocks.EXPOSED_COPPER);

    static Optional<Block> getNext(Block block) {
        return Optional.ofNullable(NEXT_BY_BLOCK.get(block));
    }
}
