package net.fabricmc.fabric.api.resource;

/**
 * Enum with different types of Activation modes.
 */
public enum ResourcePackActivationType {
	/**
	 * Always enabled.
	 */
	ALWAYS_ENABLED,
	/**
	 * Enabled by default until it's manually disabled.
	 */
	DEFAULT_ENABLED,
	/**
	 * Only enables when activated by user.
	 */
	NORMAL,
}
