package net.fabricmc.loader.api.metadata;

import java.util.Map;
import java.util.Optional;

/**
 * An author or contributor of a mod, with the ways to reach them.
 */
public interface Person {
	String getName();

	Optional<String> getEmail();

	Optional<String> getHomepage();

	Map<String, String> getLinks();
}
