package net.fabricmc.fabric.api.datagen.v1;

/**
 * A mod's "fabric-datagen" entrypoint, run on data generation runs to add its providers.
 */
@FunctionalInterface
public interface DataGeneratorEntrypoint {
	void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
