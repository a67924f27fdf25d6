package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

/**
 * Helper class for finding specific players to send packets to.
 */
public final class PlayerLookup {
	private PlayerLookup() {}

	/**
	 * Gets all players in the server.
	 *
	 * @param server the server
	 * @return collection of all players
	 */
	public static Collection<ServerPlayer> all(MinecraftServer server) {
		return server.getPlayerList().getPlayers();
	}

	/**
	 * Gets all players in a specific world.
	 *
	 * @param world the server level
	 * @return collection of players in that world
	 */
	public static Collection<ServerPlayer> world(ServerLevel world) {
		return world.players();
	}

	/**
	 * Gets all players tracking a specific entity.
	 *
	 * @param entity the entity
	 * @return collection of tracking players
	 */
	public static Collection<ServerPlayer> tracking(Entity entity) {
		// Only server levels are searched; any other level yields an empty list. Squared distance
		// is compared with 256*256 = 65536, so a player exactly 256 blocks away is excluded.
		if (entity.level() instanceof ServerLevel serverLevel) {
			// Simplified implementation - find players within a certain range
			return serverLevel.players().stream()
					.filter(p -> p.distanceToSqr(entity) < 256 * 256) // 256 block tracking range
					.collect(Collectors.toList());
		}
		return Collections.emptyList();
	}

	/**
	 * Gets all players tracking a specific chunk.
	 *
	 * @param world the server level
	 * @param pos the chunk position
	 * @return collection of tracking players
	 */
	public static Collection<ServerPlayer> tracking(ServerLevel world, ChunkPos pos) {
		// Simplified implementation - find players within loading range
		return world.players().stream()
				.filter(p -> {
					// Square, not circular: with view distance 10 a player matches chunks up to 10
					// away on each axis, a 21 x 21 area.
					ChunkPos playerChunk = new ChunkPos(p.blockPosition());
					int viewDistance = world.getServer().getPlayerList().getViewDistance();
					return Math.abs(playerChunk.x - pos.x) <= viewDistance &&
							Math.abs(playerChunk.z - pos.z) <= viewDistance;
				})
				.collect(Collectors.toList());
	}

	/**
	 * Gets all players tracking a specific position.
	 *
	 * @param world the server level
	 * @param pos the block position
	 * @return collection of tracking players
	 */
	public static Collection<ServerPlayer> tracking(ServerLevel world, BlockPos pos) {
		// Every block in one chunk gives the same players.
		return tracking(world, new ChunkPos(pos));
	}

	/**
	 * Gets all players within a certain distance of a position.
	 *
	 * @param world the server level
	 * @param pos the center position
	 * @param radius the radius in blocks
	 * @return collection of nearby players
	 */
	public static Collection<ServerPlayer> around(ServerLevel world, Vec3 pos, double radius) {
		// Comparing squares avoids a square root; the bound is inclusive, and a negative radius
		// acts like its absolute value.
		double radiusSq = radius * radius;
		return world.players().stream()
				.filter(p -> p.distanceToSqr(pos) <= radiusSq)
				.collect(Collectors.toList());
	}
}
