/*
 * SimpleSemanticVersion parses the three numbers once in its constructor and derives the
 * prerelease and build keys from the stored string on each call. Missing or non-numeric components
 * become 0. Two semantic versions compare only by their three numbers, ignoring prerelease and
 * build keys; against any other Version, the whole strings are compared.
 */
package net.fabricmc.loader.api;

/**
 * A version with numeric major, minor and patch components and optional
 * prerelease and build keys.
 */
public interface SemanticVersion extends Version {
	int getVersionComponentCount();

	int getVersionComponent(int pos);

	String getPrereleaseKey();

	String getBuildKey();

	static SemanticVersion parse(String version) throws VersionParsingException {
		return new SimpleSemanticVersion(version);
	}

	class SimpleSemanticVersion implements SemanticVersion {
		private final String version;
		private final int major, minor, patch;

		public SimpleSemanticVersion(String version) {
			this.version = version;
			// Only the part before any prerelease ("-") or build ("+") key holds the numbers.
			String[] parts = version.split("[-+]", 2)[0].split("\\.");
			// For example, "1.20-rc1+b" is cut to "1.20", splits into [1, 20], and gives major 1,
			// minor 20, patch 0.
			this.major = parts.length > 0 ? parseIntOrZero(parts[0]) : 0;
			this.minor = parts.length > 1 ? parseIntOrZero(parts[1]) : 0;
			this.patch = parts.length > 2 ? parseIntOrZero(parts[2]) : 0;
		}

		private int parseIntOrZero(String s) {
			// Non-digits are stripped first, so "4a" gives 4. A part with no digits, or one too
			// large for an int, gives 0.
			try { return Integer.parseInt(s.replaceAll("[^0-9]", "")); }
			catch (NumberFormatException e) { return 0; }
		}

		@Override public int getVersionComponentCount() { return 3; }
		@Override public int getVersionComponent(int pos) {
			switch (pos) { case 0: return major; case 1: return minor; case 2: return patch; }
			// Positions outside 0 to 2 return 0.
			return 0;
		}
		@Override public String getPrereleaseKey() {
			// A hyphen inside the build key starts no prerelease key.
			int idx = version.split("\\+", 2)[0].indexOf('-');
			if (idx >= 0) {
				int end = version.indexOf('+', idx);
				// For example, "1.0-beta+7" has the hyphen at index 3 and the '+' at index 8,
				// which gives "beta".
				return end >= 0 ? version.substring(idx + 1, end) : version.substring(idx + 1);
			}
			return null;
		}
		@Override public String getBuildKey() {
			int idx = version.indexOf('+');
			// Everything after the first '+' is returned, including any further '+' or '-'.
			return idx >= 0 ? version.substring(idx + 1) : null;
		}
		@Override public String getFriendlyString() { return version; }
		@Override public int compareTo(Version o) {
			if (o instanceof SemanticVersion sv) {
				for (int i = 0; i < 3; i++) {
					int cmp = Integer.compare(getVersionComponent(i), sv.getVersionComponent(i));
					if (cmp != 0) return cmp;
				}
				return 0;
			}
			return version.compareTo(o.getFriendlyString());
		}
	}
}
