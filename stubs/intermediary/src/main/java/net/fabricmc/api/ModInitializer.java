// Compile-only intermediary view of this project's Fabric loader API (002_net) ModInitializer: only what swordmod calls.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
