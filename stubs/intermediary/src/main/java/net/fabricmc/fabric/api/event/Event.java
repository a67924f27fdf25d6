// Compile-only intermediary view of this project's Fabric API (insanity_wrapper) Event: only what swordmod calls.
package net.fabricmc.fabric.api.event;

public interface Event<T> {
	void register(T listener);
}
