package net.fabricmc.fabric.api.datagen.v1.provider;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;

/**
 * A data provider for by codec serialized registry entries.
 * @param <T> the object type
 */
public abstract class FabricCodecDataProvider<T> implements DataProvider {
	/**
	 * All fields are stored exactly as passed to the constructor and are never reassigned.
	 */
	protected final FabricDataOutput output;
	protected final CompletableFuture<HolderLookup.Provider> registryLookup;
	protected final PackOutput.Target target;
	protected final String directoryName;
	protected final Codec<T> codec;

	/**
	 * Creates a new codec data provider.
	 * @param output the data output
	 * @param registryLookup the registry lookup
	 * @param target the target
	 * @param directoryName the directory name
	 * @param codec the codec
	 */
	protected FabricCodecDataProvider(FabricDataOutput output, CompletableFuture<HolderLookup.Provider> registryLookup,
										PackOutput.Target target, String directoryName, Codec<T> codec) {
		this.output = output;
		this.registryLookup = registryLookup;
		this.target = target;
		this.directoryName = directoryName;
		this.codec = codec;
	}

	/**
	 * Implement this method to configure data.
	 */
	protected abstract void configure(BiConsumer<Identifier, T> registryBiConsumer, HolderLookup.Provider lookup);

	@Override
	public CompletableFuture<?> run(CachedOutput writer) {
		// configure runs only after the registry lookup completes, once per run call. If the
		// lookup future fails, configure is skipped and the returned future fails too.
		return this.registryLookup.thenCompose((lookup) -> {
			// Each entry is encoded with the provider's codec and written as <target>/<namespace>/<directory>/<path>.json.
			PackOutput.PathProvider paths = output.createPathProvider(target, directoryName);
			List<CompletableFuture<?>> writes = new ArrayList<>();
			configure((fileId, data) -> writes.add(DataProvider.saveStable(writer, lookup, codec, data, paths.json(fileId))), lookup);
			return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
		});
	}

	@Override
	public String getName() {
		// The directory name doubles as the provider name, so two providers sharing a directory
		// report the same name.
		return directoryName;
	}
}
