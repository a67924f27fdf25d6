package net.fabricmc.fabric.api.util;

/**
 * A boolean that may also be left to the default.
 */
public enum TriState {
	FALSE,
	DEFAULT,
	TRUE
}
