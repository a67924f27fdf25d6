package net.fabricmc.loader.api.metadata;

/**
 * A relation of a mod to another mod, such as a dependency or a break.
 */
public interface ModDependency {
}
