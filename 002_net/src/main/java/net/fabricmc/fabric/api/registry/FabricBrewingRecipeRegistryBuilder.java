package net.fabricmc.fabric.api.registry;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.Ingredient;

public final class FabricBrewingRecipeRegistryBuilder {
	public static final Build BUILD = new Build();

	private FabricBrewingRecipeRegistryBuilder() {
	}

	public static final class Build {
		/**
		 * Runs the consumer immediately with a fresh builder, whose registerPotionRecipe discards
		 * every recipe it is given.
		 */
		public void register(Consumer<RecipeBuilder> consumer) {
			consumer.accept(new RecipeBuilder());
		}
	}

	public static final class RecipeBuilder {
		public void registerPotionRecipe(
				Holder<Potion> input,
				net.minecraft.world.item.crafting.Ingredient ingredient,
				Holder<Potion> output
		) {
			// No-op in this compat layer.
		}
	}
}
