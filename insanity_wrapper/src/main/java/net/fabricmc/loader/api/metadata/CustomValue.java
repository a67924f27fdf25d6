package net.fabricmc.loader.api.metadata;

/**
 * A value from the custom section of a mod's metadata.
 */
public interface CustomValue {
}
