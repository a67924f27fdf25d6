// Stand-in for Minecraft 1.21.11's net.minecraft.world.entity.ai.village.poi.PoiType (Mojang names): only what this project calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;

public record PoiType(Set<BlockState> matchingStates, int maxTickets, int validRange) {
}
