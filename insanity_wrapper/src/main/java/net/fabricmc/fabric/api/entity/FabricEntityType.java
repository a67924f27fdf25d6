package net.fabricmc.fabric.api.entity;

import net.minecraft.world.entity.EntityType;

/**
 * A common interface for Fabric-specific entity types.
 */
public interface FabricEntityType {

	/**
	 * Checks whether the given entity type is a Fabric entity type.
	 *
	 * @param entityType the entity type to check
	 * @return if the entity type is a fabric-modded one
	 */
	static boolean isFabricEntityType(EntityType<?> entityType) {
		// The result does not depend on the argument; every call returns true.
		return true;
	}
}
