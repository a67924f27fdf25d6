package net.fabricmc.api;

/**
 * A mod's "main" entrypoint, run once on both sides.
 */
@FunctionalInterface
public interface ModInitializer {
	void onInitialize();
}
