package net.fabricmc.fabric.api.event;

/**
 * Minimal stub to support Fabric event usage in this compat layer.
 */
public interface Event<T> {
	/**
	 * Returns the T value that callers invoke to dispatch the event to its listeners.
	 */
	T invoker();
}
