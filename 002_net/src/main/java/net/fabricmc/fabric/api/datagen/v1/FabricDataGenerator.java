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
	 * A class that helps setup a {@link DataProvider}'s.
	 */
	public static class Pack {
		private final FabricDataGenerator generator;

		public Pack(FabricDataGenerator generator) {
			this.generator = generator;
		}

		public <T extends DataProvider> T addProvider(Factory<T> factory) {
			// The factory receives the generator, not the pack. The Pack keeps only the generator
			// reference, not the providers it returns.
			return factory.create(generator);
		}
	}

	@FunctionalInterface
	public interface Factory<T extends DataProvider> {
		T create(FabricDataGenerator generator);
	}
}
