/*
 * Generates advancement JSON for a data pack. Once the registry lookup future completes, run hands
 * the lookup and a collecting callback to the subclass's generateAdvancement, and each advancement
 * passed to that callback starts an asynchronous write encoded with Advancement.CODEC. The
 * returned future completes only after all of those writes complete.
 */
package net.fabricmc.fabric.api.datagen.v1.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public abstract class FabricAdvancementProvider implements DataProvider {
	protected final FabricDataOutput output;
	protected final CompletableFuture<HolderLookup.Provider> registryLookup;

	protected FabricAdvancementProvider(FabricDataOutput output, CompletableFuture<HolderLookup.Provider> registryLookup) {
		this.output = output;
		this.registryLookup = registryLookup;
	}

	/**
	 * Implement this method to generate advancement data.
	 */
	public abstract void generateAdvancement(HolderLookup.Provider provider, Consumer<AdvancementHolder> holderConsumer);

	@Override
	public CompletableFuture<?> run(CachedOutput writer) {
		return this.registryLookup.thenCompose((lookup) -> {
			// Each advancement is written as data/<namespace>/advancement/<path>.json.
			PackOutput.PathProvider paths = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
			// The list is filled while generateAdvancement runs, before allOf reads it below, so a
			// callback kept and called after generateAdvancement returns would start a write that
			// the returned future does not wait for.
			List<CompletableFuture<?>> writes = new ArrayList<>();
			generateAdvancement(lookup, (advancement) -> writes.add(DataProvider.saveStable(writer, lookup, Advancement.CODEC, advancement.value(), paths.json(advancement.id()))));
			// With no advancements the array is empty and the combined future completes at once.
			return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
		});
	}

	@Override
	public String getName() {
		return "Advancements";
	}
}
