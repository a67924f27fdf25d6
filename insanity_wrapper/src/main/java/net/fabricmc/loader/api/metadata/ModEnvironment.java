package net.fabricmc.loader.api.metadata;

/**
 * The sides a mod runs on.
 */
public enum ModEnvironment {
	CLIENT,
	SERVER,
	UNIVERSAL
}
