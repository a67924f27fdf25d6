/*
 * Writes recipe JSON, and each recipe's advancement when present, after the registry future
 * resolves. run hands a RecipeOutput lambda to the subclass's buildRecipes, starts one stable
 * write per output file and returns a future joining them all. If the registry future fails,
 * buildRecipes is never called.
 */
package net.fabricmc.fabric.api.datagen.v1.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.world.item.crafting.Recipe;

public abstract class FabricRecipeProvider implements DataProvider {
	protected final FabricDataOutput output;
	protected final CompletableFuture<HolderLookup.Provider> registriesFuture;

	public FabricRecipeProvider(FabricDataOutput output, CompletableFuture<HolderLookup.Provider> registriesFuture) {
		this.output = output;
		this.registriesFuture = registriesFuture;
	}

	/**
	 * Implement this method to register recipes.
	 */
	public abstract void buildRecipes(RecipeOutput exporter);

	@Override
	public CompletableFuture<?> run(CachedOutput writer) {
		// Each recipe is written as data/<namespace>/recipe/<path>.json, its advancement, when it has one, under
		// advancement/.
		return this.registriesFuture.thenCompose((lookup) -> {
			PackOutput.PathProvider recipes = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
			PackOutput.PathProvider advancements = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
			List<CompletableFuture<?>> writes = new ArrayList<>();
			// Only outputs accepted before buildRecipes returns are in the list that allOf waits
			// on.
			buildRecipes((key, recipe, advancement) -> {
				writes.add(DataProvider.saveStable(writer, lookup, Recipe.CODEC, recipe, recipes.json(key.identifier())));
				// A null advancement writes just the recipe; otherwise the advancement file is
				// named by its own id, not the recipe key.
				if (advancement != null) {
					writes.add(DataProvider.saveStable(writer, lookup, Advancement.CODEC, advancement.value(), advancements.json(advancement.id())));
				}
			});
			// Completes when every write does, fails if any write fails, and completes at once
			// when no recipes were added.
			return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
		});
	}

	@Override
	public String getName() {
		return "Recipes";
	}
}
