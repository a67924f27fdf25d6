/*
 * Builds one language file. run waits for the registry lookup, lets the subclass add key and value
 * pairs through a TranslationBuilder that stores them in a TreeMap, then copies the map into a
 * JSON object and saves it. The typed overloads of TranslationBuilder all reduce to the string
 * form, using description ids or an Identifier's language key.
 */
package net.fabricmc.fabric.api.datagen.v1.provider;

import com.google.gson.JsonObject;

import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public abstract class FabricLanguageProvider implements DataProvider {
	protected final FabricDataOutput output;
	protected final String languageCode;
	protected final CompletableFuture<HolderLookup.Provider> registryLookup;

	protected FabricLanguageProvider(FabricDataOutput output, CompletableFuture<HolderLookup.Provider> registryLookup) {
		// The language code defaults to en_us, so the file becomes en_us.json.
		this(output, "en_us", registryLookup);
	}

	protected FabricLanguageProvider(FabricDataOutput output, String languageCode, CompletableFuture<HolderLookup.Provider> registryLookup) {
		this.output = output;
		this.languageCode = languageCode;
		this.registryLookup = registryLookup;
	}

	/**
	 * Implement this method to register translations.
	 *
	 * <pre>
	 * {@code
	 * translationBuilder.add(Blocks.STONE, "Stone");
	 * translationBuilder.add("key.examplemod.screen.title", "Example Screen Title");
	 * }
	 * </pre>
	 */
	public abstract void generateTranslations(HolderLookup.Provider provider, FabricLanguageProvider.TranslationBuilder translationBuilder);

	@Override
	public CompletableFuture<?> run(CachedOutput writer) {
		return this.registryLookup.thenCompose((lookup) -> {
			// A TreeMap keeps the keys sorted, so the output order does not depend on the order of
			// the add calls. Adding a key twice keeps the last value: add("a", "X") then add("a",
			// "Y") writes "a": "Y".
			TreeMap<String, String> translations = new TreeMap<>();
			generateTranslations(lookup, new TranslationBuilder() {
				@Override
				public void add(String key, String value) {
					translations.put(key, value);
				}
			});
			JsonObject json = new JsonObject();
			// Gson's JsonObject keeps insertion order, so the properties come out in the map's
			// sorted key order.
			translations.forEach(json::addProperty);
			// Written as assets/<mod id>/lang/<language code>.json in the pack output.
			return DataProvider.saveStable(writer, json, output.getOutputFolder(PackOutput.Target.RESOURCE_PACK)
					.resolve(output.getModId()).resolve("lang").resolve(languageCode + ".json"));
		});
	}

	@Override
	public String getName() {
		// The language code is part of the name, which tells several instances of this provider
		// apart.
		return "Language (" + languageCode + ")";
	}

	/**
	 * Only the string overload needs an implementation. The other overloads turn their argument
	 * into a key and delegate to it, so in run they land in the same map and overwrite each other
	 * on equal keys.
	 */
	public interface TranslationBuilder {
		void add(String key, String value);

		default void add(Block block, String value) {
			add(block.getDescriptionId(), value);
		}

		default void add(Item item, String value) {
			add(item.getDescriptionId(), value);
		}

		default void add(EntityType<?> entityType, String value) {
			add(entityType.getDescriptionId(), value);
		}

		default void add(Identifier key, String value) {
			add(key.toLanguageKey(), value);
		}
	}
}
