package net.fabricmc.fabric.api.datagen.v1.provider;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.RegistryDataLoader;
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
			return CompletableFuture.allOf(entries.added.stream().map(entry -> write(writer, lookup, entry)).toArray(CompletableFuture[]::new));
		});
	}

	/**
	 * Writes the entry as data/<namespace>/<registry path>/<path>.json, encoded with the codec the game loads that
	 * registry's elements with.
	 */
	@SuppressWarnings("unchecked")
	private <T> CompletableFuture<?> write(CachedOutput writer, HolderLookup.Provider lookup, Entry<T> entry) {
		Codec<T> codec = (Codec<T>) RegistryDataLoader.WORLDGEN_REGISTRIES.stream().filter(data -> data.key().equals(entry.registryKey()))
				.findFirst().orElseThrow().elementCodec();
		PackOutput.PathProvider paths = output.createPathProvider(PackOutput.Target.DATA_PACK, entry.registryKey().identifier().getPath());
		return DataProvider.saveStable(writer, lookup, codec, entry.value(), paths.json(entry.entryKey().identifier()));
	}

	private record Entry<T>(ResourceKey<? extends Registry<T>> registryKey, ResourceKey<T> entryKey, T value) {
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
		private final List<Entry<?>> added = new ArrayList<>();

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
			added.add(new Entry<>(registryKey, entryKey, entry));
		}

		/**
		 * Returns the lookup this Entries was built with, not a copy.
		 */
		public HolderLookup.Provider getLookup() {
			return registries;
		}
	}
}
