package net.fabricmc.loader.api;

/**
 * Thrown when a version string cannot be parsed.
 */
public class VersionParsingException extends Exception {
	public VersionParsingException(String message) {
		super(message);
	}
}
