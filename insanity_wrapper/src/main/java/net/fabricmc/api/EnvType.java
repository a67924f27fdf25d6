package net.fabricmc.api;

/**
 * The side the game runs as.
 */
public enum EnvType {
	CLIENT,
	SERVER
}
