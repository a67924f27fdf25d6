/*
 * Describes where a mod came from: its kind and the paths involved.
 */
package net.fabricmc.loader.api.metadata;

import java.nio.file.Path;
import java.util.List;

public interface ModOrigin {
	Kind getKind();

	List<Path> getPaths();

	enum Kind {
		PATH, NESTED, UNKNOWN
	}
}
