/*
 * Provides a shared key-value store where code can publish objects and wait for keys to appear.
 * create builds an instance backed by concurrent maps. put, and a putIfAbsent that finds the key
 * empty, hand the new value to every consumer waiting on that key, while whenAvailable either
 * calls the consumer at once or queues it. Each waiting list is removed as it is drained, so a
 * queued consumer runs once. remove drops the value without notifying anyone.
 */
package net.fabricmc.loader.api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public interface ObjectShare {
	Object get(String key);

	Object put(String key, Object value);

	Object putIfAbsent(String key, Object value);

	Object remove(String key);

	void whenAvailable(String key, BiConsumer<String, Object> consumer);

	static ObjectShare create() {
		return new ObjectShare() {
			private final Map<String, Object> objects = new ConcurrentHashMap<>();
			private final Map<String, List<BiConsumer<String, Object>>> listeners = new ConcurrentHashMap<>();

			@Override
			public Object get(String key) {
				return objects.get(key);
			}

			@Override
			public Object put(String key, Object value) {
				// ConcurrentHashMap rejects null keys and values, so a null throws before any
				// listener runs.
				Object prev = objects.put(key, value);
				notifyListeners(key, value);
				return prev;
			}

			@Override
			public Object putIfAbsent(String key, Object value) {
				Object prev = objects.putIfAbsent(key, value);
				// When a value is already present, nothing is stored and nobody is notified.
				if (prev == null) notifyListeners(key, value);
				return prev;
			}

			@Override
			public Object remove(String key) {
				return objects.remove(key);
			}

			@Override
			public void whenAvailable(String key, BiConsumer<String, Object> consumer) {
				Object existing = objects.get(key);
				if (existing != null) {
					consumer.accept(key, existing);
				} else {
					// Added inside compute, so a put's notifyListeners either finds it or comes
					// before it; a value put meanwhile is then found here and handed on.
					listeners.compute(key, (k, list) -> {
						List<BiConsumer<String, Object>> waiting = list != null ? list : new CopyOnWriteArrayList<>();
						waiting.add(consumer);
						return waiting;
					});
					Object value = objects.get(key);
					if (value != null) notifyListeners(key, value);
				}
			}

			private void notifyListeners(String key, Object value) {
				// Removing the list atomically means two concurrent notifications cannot both
				// drain it, so no consumer is called twice.
				List<BiConsumer<String, Object>> list = listeners.remove(key);
				if (list != null) {
					for (BiConsumer<String, Object> consumer : list) {
						consumer.accept(key, value);
					}
				}
			}
		};
	}
}
