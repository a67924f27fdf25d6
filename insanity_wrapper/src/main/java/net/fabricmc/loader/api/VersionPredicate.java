/*
 * Checks versions against a condition and exposes that condition's interval as text.
 */
package net.fabricmc.loader.api;

public interface VersionPredicate {
	boolean test(Version version);

	String getInterval();
}
