package net.fabricmc.api;

/**
 * A mod's "client" entrypoint, run once on the client.
 */
@FunctionalInterface
public interface ClientModInitializer {
	void onInitializeClient();
}
