/*
 * Provides Fabric's loader entry point, answered from NeoForge's FML state and the FabricModLoader
 * registry. The single FabricLoaderImpl is created when the interface is initialized, and
 * getInstance returns that same object. Directory and environment queries read FMLPaths and
 * FMLEnvironment. Mod lists, containers and entrypoints are delegated to FabricModLoader, while
 * isModLoaded consults both sources.
 */
package net.fabricmc.loader.api;

import dev.velvevia.loader.FabricModLoader;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return INSTANCE;
	}

	boolean isModLoaded(String modId);

	Path getGameDir();

	Path getConfigDir();

	boolean isDevelopmentEnvironment();

	EnvType getEnvironmentType();

	String getRawGameVersion();

	<T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type);

	Collection<ModContainer> getAllMods();

	Optional<ModContainer> getModContainer(String modId);

	FabricLoader INSTANCE = new FabricLoaderImpl();

	class FabricLoaderImpl implements FabricLoader {
		@Override
		public boolean isModLoaded(String modId) {
			// Check with NeoForge's ModList first
			try {
				// Any exception from ModList is swallowed, so the check falls through to
				// FabricModLoader.
				ModList modList = ModList.get();
				if (modList != null && modList.isLoaded(modId)) {
					return true;
				}
			} catch (Exception e) {
				// ModList may not be available during early loading
			}
			// Fall back to our FabricModLoader
			try {
				// The result is true if either source knows the id; an exception here yields
				// false.
				return FabricModLoader.isModLoaded(modId);
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		public Path getGameDir() {
			return FMLPaths.GAMEDIR.get();
		}

		@Override
		public Path getConfigDir() {
			return FMLPaths.CONFIGDIR.get();
		}

		@Override
		public boolean isDevelopmentEnvironment() {
			return !FMLEnvironment.isProduction();
		}

		@Override
		public EnvType getEnvironmentType() {
			// Every dist that is not a client maps to SERVER.
			return FMLEnvironment.getDist().isClient() ? EnvType.CLIENT : EnvType.SERVER;
		}

		@Override
		public String getRawGameVersion() {
			// First try the minecraft.version system property
			String version = System.getProperty("minecraft.version");
			// An empty property is treated the same as an absent one.
			if (version != null && !version.isEmpty()) {
				return version;
			}
			// Fall back to NeoForge version parsing
			try {
				String neoVersion = System.getProperty("neoforge.version");
				if (neoVersion != null) {
					// For example, "21.1.77" splits into [21, 1, 77] and yields "1.21.1". A value
					// with fewer than two dot-separated parts is skipped.
					String[] parts = neoVersion.split("\\.");
					if (parts.length >= 2) {
						int major = Integer.parseInt(parts[0]);
						int minor = Integer.parseInt(parts[1]);
						return "1." + major + "." + minor;
					}
				}
			} catch (Exception ignored) {}
			// This fixed default is used when neither property gives a version, including when a
			// neoforge.version part is not numeric.
			return "1.21.11";
		}

		@Override
		public <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
			return FabricModLoader.getEntrypointContainers(key, type);
		}

		@Override
		public Collection<ModContainer> getAllMods() {
			return FabricModLoader.getAllMods();
		}

		@Override
		public Optional<ModContainer> getModContainer(String modId) {
			return FabricModLoader.getModContainer(modId);
		}
	}
}
