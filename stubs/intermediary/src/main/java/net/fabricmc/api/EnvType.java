// Compile-only intermediary view of this project's Fabric loader API (insanity_wrapper) EnvType: only what swordmod calls.
package net.fabricmc.api;

public enum EnvType {
	CLIENT
}
