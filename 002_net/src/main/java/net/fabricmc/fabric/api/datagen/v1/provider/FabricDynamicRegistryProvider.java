package net.fabricmc.fabric.api.datagen.v1.provider;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.resources.ResourceKey;

public abstract class FabricDynamicRegistryProvider implements DataProvider {
	protected final FabricDataOutput output;
	protected final CompletableFuture<HolderLookup.Provider> registryLookup;

	/**
	 * Creates a new dynamic registry provider.
	 * @param output the data output
	 * @param registryLookup the registry lookup
	 */
	protected FabricDynamicRegistryProvider(FabricDataOutput output, CompletableFuture<HolderLookup.Provider> registryLookup) {
		this.output = output;
		this.registryLookup = registryLookup;
	}

	/**
	 * Implement this method to register dynamic entries.
	 *
	 * @param registries the lookups
	 * @param entries the entries
	 */
	protected abstract void configure(HolderLookup.Provider registries, FabricDynamicRegistryProvider.Entries entries);

	@Override
	public CompletableFuture<?> run(CachedOutput writer) {
		// Each run builds a fresh Entries bound to the resolved lookup. That makes
		// entries.getLookup() the same object as the registries argument passed to configure.
		return this.registryLookup.thenCompose((lookup) -> {
			FabricDynamicRegistryProvider.Entries entries = new FabricDynamicRegistryProvider.Entries(lookup);
			configure(lookup, entries);
			return CompletableFuture.completedFuture(null);
		});
	}

	@Override
	public String getName() {
		return "Dynamic Registry";
	}

	/**
	 * Allows to register dynamic objects.
	 */
	public static class Entries {
		private final HolderLookup.Provider registries;

		public Entries(HolderLookup.Provider registries) {
			this.registries = registries;
		}

		/**
		 * Adds the dynamic object.
		 *
		 * @param registryKey the registry key
		 * @param entryKey the entry key
		 * @param entry the instance
		 * @param <T> the type of registry
		 */
		public <T> void add(ResourceKey<? extends Registry<T>> registryKey, ResourceKey<T> entryKey, T entry) {
		}

		/**
		 * Returns the lookup this Entries was built with, not a copy.
		 */
		public HolderLookup.Provider getLookup() {
			return registries;
		}
	}
}
