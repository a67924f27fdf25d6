// Compile-only intermediary view of this project's Fabric API (insanity_wrapper) FabricDataGenerator: only what swordmod calls.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
