package net.fabricmc.fabric.api.datagen.v1;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;

/**
 * A wrapper class around the {@link DataGenerator}.
 */
public class FabricDataGenerator {
	/**
	 * All fields are final and set only in the constructor, so the mod id, validation flag and
	 * registries future never change.
	 */
	private final DataGenerator delegate;
	private final String modId;
	private final boolean strictValidation;
	private final CompletableFuture<HolderLookup.Provider> registriesFuture;

	public FabricDataGenerator(DataGenerator delegate, String modId, boolean strictValidation, CompletableFuture<HolderLookup.Provider> registriesFuture) {
		this.delegate = delegate;
		this.modId = modId;
		this.strictValidation = strictValidation;
		this.registriesFuture = registriesFuture;
	}

	/**
	 * @return The mod id this data generator is running for.
	 */
	public String getModId() {
		return modId;
	}

	/**
	 * @return If strict data generator validation is enabled.
	 */
	public boolean isStrictValidationEnabled() {
		return strictValidation;
	}

	/**
	 * @return A future of the registry lookup provider.
	 */
	public CompletableFuture<HolderLookup.Provider> getRegistries() {
		// This is the same future given to the constructor. Callers must wait on it or chain onto
		// it before using the lookup.
		return registriesFuture;
	}

	public Pack createPack() {
		// Each call returns a new Pack bound to this generator.
		return new Pack(this);
	}

	/**
	 * A class that helps setup a {@link DataProvider}'s: each provider is made for the mod's output and handed to
	 * the game's generator, which runs it.
	 */
	public static class Pack {
		private final FabricDataGenerator generator;
		private final FabricDataOutput output;

		public Pack(FabricDataGenerator generator) {
			this.generator = generator;
			this.output = new FabricDataOutput(generator.delegate.getPackOutput().getOutputFolder(), generator.modId, generator.strictValidation);
		}

		public <T extends DataProvider> T addProvider(Factory<T> factory) {
			return generator.delegate.addProvider(true, factory.create(output));
		}

		public <T extends DataProvider> T addProvider(RegistryDependentFactory<T> factory) {
			return addProvider(output -> factory.create(output, generator.getRegistries()));
		}
	}

	@FunctionalInterface
	public interface Factory<T extends DataProvider> {
		T create(FabricDataOutput output);
	}

	@FunctionalInterface
	public interface RegistryDependentFactory<T extends DataProvider> {
		T create(FabricDataOutput output, CompletableFuture<HolderLookup.Provider> registriesFuture);
	}
}
