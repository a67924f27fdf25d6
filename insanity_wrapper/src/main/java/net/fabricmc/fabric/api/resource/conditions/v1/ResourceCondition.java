package net.fabricmc.fabric.api.resource.conditions.v1;

/**
 * A predicate that determines if a resource should be loaded.
 */
@FunctionalInterface
public interface ResourceCondition {
	/**
	 * Tests if this resource should be loaded.
	 *
	 * @return whether this resources should be loaded
	 */
	boolean test();
}
