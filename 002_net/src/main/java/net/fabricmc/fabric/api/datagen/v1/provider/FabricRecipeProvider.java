package net.fabricmc.fabric.api.datagen.v1.provider;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.recipes.RecipeOutput;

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
		// The returned future is already complete, so callers of run never wait on
		// registriesFuture.
		return CompletableFuture.completedFuture(null);
	}

	@Override
	public String getName() {
		return "Recipes";
	}
}
