package net.fabricmc.fabric.api.event;

import java.util.function.Function;

/**
 * An event: listeners are registered on it, and its invoker hands each call on to them.
 */
public interface Event<T> {
	/**
	 * Returns the T value that callers invoke to dispatch the event to its listeners.
	 */
	T invoker();

	/**
	 * Adds a listener after those already registered.
	 */
	void register(T listener);

	/**
	 * Same as {@link EventFactory#createArrayBacked}.
	 */
	static <T> Event<T> create(Class<? super T> type, Function<T[], T> invokerFactory) {
		return EventFactory.createArrayBacked(type, invokerFactory);
	}
}
