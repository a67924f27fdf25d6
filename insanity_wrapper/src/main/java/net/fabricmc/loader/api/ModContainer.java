package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

/**
 * A loaded mod: its metadata, where it came from and the paths its files are read from.
 */
public interface ModContainer {
	ModMetadata getMetadata();

	Path getRootPath();

	List<Path> getRootPaths();

	ModOrigin getOrigin();

	Optional<ModContainer> getContainingMod();

	Collection<ModContainer> getContainedMods();

	/**
	 * Finds a file of the mod by its path inside the mod, if present.
	 */
	Optional<Path> findPath(String file);
}
