// Compile-only intermediary view of this project's Fabric API (insanity_wrapper) DataGeneratorEntrypoint: only what swordmod calls.
package net.fabricmc.fabric.api.datagen.v1;

public interface DataGeneratorEntrypoint {
	void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
