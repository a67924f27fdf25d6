package net.fabricmc.fabric.api.object.builder.v1.world.poi;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A helper for creating point of interest types.
 */
@SuppressWarnings("UnusedReturnValue")
public final class PointOfInterestHelper {
    private PointOfInterestHelper() { }

    /**
     * Creates a new point of interest type for the given blocks with the given occupation values.
     * It is registered in the game's point-of-interest type registry under the id.
     *
     * @param id                        the POI identifier
     * @param maxTickets                the maximum number of tickets for the POI type
     * @param distance                  the POI's search radius
     * @param matchingBlocks            the blocks to link
     * @return the new point of interest type
     */
    public static PoiType register(Identifier id, int maxTickets, int distance, Block... matchingBlocks) {

        // Links every possible state of each block, not only its default state. Set.of throws if
        // matchingBlocks holds the same block twice or contains null.
        Set<BlockState> blockStates = Set.of(matchingBlocks).stream().flatMap(b -> b.getStateDefinition().getPossibleStates().stream()).collect(Collectors.toSet());

        PoiType poiType = new PoiType(blockStates, maxTickets,distance);

        return Registry.register(BuiltInRegistries.POINT_OF_INTEREST_TYPE, id, poiType);
    }

    /**
     * Creates a new point of interest type for the given block states with the given occupation values.
     * It is registered in the game's point-of-interest type registry under the id.
     *
     * @param id                        the POI identifier
     * @param maxTickets                the maximum number of tickets for the POI type
     * @param distance                  the POI's search radius
     * @param matchingStates            the states to link
     * @return the new point of interest type
     */
    public static PoiType register(Identifier id, int maxTickets, int distance, Iterable<BlockState> matchingStates) {

        // An Iterable has no direct set conversion, so states are gathered first; repeated states
        // collapse into one entry.
        Set<BlockState> collectedStates = new HashSet<>();
        matchingStates.forEach(collectedStates::add);
        // The result is unmodifiable, and Set.copyOf throws on a null state.
        Set<BlockState> blockStates = Set.copyOf(collectedStates);

        PoiType poiType = new PoiType(blockStates, maxTickets,distance);

        return Registry.register(BuiltInRegistries.POINT_OF_INTEREST_TYPE, id, poiType);
    }
}
