package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.Function;

/**
 * Creates events that keep their listeners in an array.
 */
public final class EventFactory {
	private EventFactory() {
	}

	/**
	 * The factory turns the listeners registered so far, in registration order, into one invoker.
	 * It runs once at creation (with no listeners) and again at each registration, so invoker()
	 * always covers every listener registered before it is called.
	 */
	public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
		return new ArrayBackedEvent<>(type, invokerFactory);
	}

	private static final class ArrayBackedEvent<T> implements Event<T> {
		private final Function<T[], T> invokerFactory;
		private T[] handlers;
		private volatile T invoker;

		@SuppressWarnings("unchecked")
		ArrayBackedEvent(Class<? super T> type, Function<T[], T> invokerFactory) {
			this.invokerFactory = invokerFactory;
			this.handlers = (T[]) Array.newInstance(type, 0);
			this.invoker = invokerFactory.apply(handlers);
		}

		@Override
		public T invoker() {
			return invoker;
		}

		@Override
		public synchronized void register(T listener) {
			Objects.requireNonNull(listener, "listener");
			// A new array each time, so invokers built earlier keep the listeners they were given.
			handlers = Arrays.copyOf(handlers, handlers.length + 1);
			handlers[handlers.length - 1] = listener;
			invoker = invokerFactory.apply(handlers);
		}
	}
}
