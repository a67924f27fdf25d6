package net.fabricmc.fabric.api.dimension.v1;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.TeleportTransition;

/**
 * Utility methods for working with dimensions.
 */
public final class FabricDimensions {
	private FabricDimensions() {
	}

	/**
	 * Teleports the given entity with the specified {@link TeleportTransition}.
	 *
	 * @param entity             The entity to teleport
	 * @return The entity that was teleported
	 */
	public static <E extends Entity> E teleport(E entity, ServerLevel destination, TeleportTransition transition) {
		// Players are teleported in place and the same instance is returned. Other entities may
		// come back as a different instance, so callers should use the return value.
		if (entity instanceof ServerPlayer player) {
			player.teleport(transition);
			return entity;
		} else {
			return (E) entity.teleport(transition);
		}
	}
}
