// Compile-only intermediary view of this project's Fabric loader API (insanity_wrapper) ModInitializer: only what swordmod calls.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
