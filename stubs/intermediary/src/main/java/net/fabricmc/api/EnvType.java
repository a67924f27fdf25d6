// Compile-only intermediary view of this project's Fabric loader API (002_net) EnvType: only what swordmod calls.
package net.fabricmc.api;

public enum EnvType {
	CLIENT
}
