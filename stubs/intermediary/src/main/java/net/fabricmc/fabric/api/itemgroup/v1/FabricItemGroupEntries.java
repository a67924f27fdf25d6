// Compile-only intermediary view of this project's Fabric API (insanity_wrapper) FabricItemGroupEntries: only what swordmod calls.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1761;

public abstract class FabricItemGroupEntries implements class_1761.class_7704 {
}
