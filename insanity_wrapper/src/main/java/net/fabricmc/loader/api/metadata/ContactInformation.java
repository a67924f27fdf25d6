package net.fabricmc.loader.api.metadata;

import java.util.Map;
import java.util.Optional;

/**
 * A mod's contact entries by key, such as "homepage" or "issues".
 */
public interface ContactInformation {
	/**
	 * Holds no entries.
	 */
	ContactInformation EMPTY = new ContactInformation() {
		@Override
		public Optional<String> get(String key) {
			return Optional.empty();
		}

		@Override
		public Map<String, String> asMap() {
			return Map.of();
		}
	};

	Optional<String> get(String key);

	Map<String, String> asMap();
}
