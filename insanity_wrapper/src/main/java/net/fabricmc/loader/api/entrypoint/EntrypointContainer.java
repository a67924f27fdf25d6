package net.fabricmc.loader.api.entrypoint;

import net.fabricmc.loader.api.ModContainer;

/**
 * One entrypoint of a mod together with the mod that provides it.
 */
public interface EntrypointContainer<T> {
	T getEntrypoint();

	ModContainer getProvider();
}
