package net.fabricmc.loader.api.metadata;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.Version;

/**
 * A mod's metadata as read from its descriptor. The Person defaults hand on getAuthors() and
 * getContributors(); getContact() is empty unless overridden.
 */
public interface ModMetadata {
	String getId();

	String getName();

	String getDescription();

	Version getVersion();

	Collection<Person> getAuthors();

	Collection<Person> getContributors();

	Optional<String> getIconPath(int size);

	String getType();

	Map<String, String> getContactInformation();

	Collection<String> getLicense();

	boolean containsCustomValue(String key);

	CustomValue getCustomValue(String key);

	Map<String, CustomValue> getCustomValues();

	ModEnvironment getEnvironment();

	Collection<ModDependency> getDependencies();

	Collection<ModDependency> getBreaks();

	Collection<String> getProvides();

	/**
	 * Retrieve the Contact Information.
	 *
	 * @return An accessibility helper, empty by default.
	 */
	default ContactInformation getContact() {
		// This default ignores getContactInformation(); an implementation that wants it reflected
		// here must override this method.
		return ContactInformation.EMPTY;
	}

	/**
	 * Returns the People listed as authors of the mod.
	 *
	 * @return The same people as getAuthors().
	 */
	default Collection<Person> getAuthorsPerson() {
		return getAuthors();
	}

	/**
	 * Returns the People listed as contributors of the mod.
	 *
	 * @return The same people as getContributors().
	 */
	default Collection<Person> getContributorsPerson() {
		return getContributors();
	}
}
