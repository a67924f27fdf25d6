package net.fabricmc.loader.api;

/**
 * Represents a version and how it is compared to others.
 */
public interface Version extends Comparable<Version> {
	/**
	 * Returns the string representation of this version.
	 */
	String getFriendlyString();

	static Version parse(String version) throws VersionParsingException {
		// Any string is accepted; nothing is validated here.
		return new SimpleVersion(version);
	}

	/** Simple string-based version implementation. */
	class SimpleVersion implements Version {
		private final String version;

		public SimpleVersion(String version) {
			this.version = version;
		}

		@Override
		public String getFriendlyString() { return version; }

		@Override
		public int compareTo(Version o) { return version.compareTo(o.getFriendlyString()); }

		@Override
		public String toString() { return version; }
	}
}
