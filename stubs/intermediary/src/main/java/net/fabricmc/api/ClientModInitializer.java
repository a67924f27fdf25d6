// Compile-only intermediary view of this project's Fabric loader API (insanity_wrapper) ClientModInitializer: only what swordmod calls.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
