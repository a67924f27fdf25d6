package net.fabricmc.fabric.api.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;

public final class FabricBrewingRecipeRegistryBuilder {
	public static final Build BUILD = new Build();

	private FabricBrewingRecipeRegistryBuilder() {
	}

	/**
	 * NeoForge's brewing registration (on NeoForge.EVENT_BUS): every BUILD listener adds its
	 * recipes to the builder the game builds its brewing from.
	 */
	public static void onRegisterBrewingRecipes(RegisterBrewingRecipesEvent event) {
		RecipeBuilder builder = new RecipeBuilder(event.getBuilder());
		BUILD.listeners.forEach(listener -> listener.accept(builder));
	}

	public static final class Build {
		private final List<Consumer<RecipeBuilder>> listeners = new ArrayList<>();

		/**
		 * Keeps the consumer until the game builds its brewing recipes, then runs it with a
		 * builder that adds what it registers.
		 */
		public void register(Consumer<RecipeBuilder> consumer) {
			listeners.add(consumer);
		}
	}

	public static final class RecipeBuilder {
		private final PotionBrewing.Builder builder;

		private RecipeBuilder(PotionBrewing.Builder builder) {
			this.builder = builder;
		}

		public void registerPotionRecipe(
				Holder<Potion> input,
				Ingredient ingredient,
				Holder<Potion> output
		) {
			// One mix for each item the ingredient accepts.
			ingredient.items().forEach(item -> builder.addMix(input, item, output));
		}
	}
}
