package net.fabricmc.loader.api;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ContactInformation;
import net.fabricmc.loader.api.metadata.CustomValue;
import net.fabricmc.loader.api.metadata.Person;

/**
 * The defaults below return empty values, so implementers only need the plain string-based
 * getters.
 */
@Deprecated
public interface ModMetadata {
	String getId();

	String getName();

	String getDescription();

	Version getVersion();

	Collection<String> getAuthors();

	Collection<String> getContributors();

	Optional<String> getIconPath(int size);

	String getType();

	Map<String, String> getContactInformation();

	Collection<String> getLicense();

	boolean containsCustomValue(String key);

	Optional<CustomValue> getCustomValue(String key);

	Map<String, CustomValue> getCustomValues();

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
	 * @return A list of authors; empty by default.
	 */
	default Collection<Person> getAuthorsPerson() {
		// The default ignores getAuthors(), so Person-based callers see no authors unless this is
		// overridden.
		return Collections.emptyList();
	}

	/**
	 * Returns the People listed as contributors of the mod.
	 *
	 * @return A list of contributors; empty by default.
	 */
	default Collection<Person> getContributorsPerson() {
		return Collections.emptyList();
	}
}
