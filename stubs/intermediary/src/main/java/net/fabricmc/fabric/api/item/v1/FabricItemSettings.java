// Compile-only intermediary view of this project's Fabric API (insanity_wrapper) FabricItemSettings: only what swordmod calls.
package net.fabricmc.fabric.api.item.v1;

import net.minecraft.class_1792;

public class FabricItemSettings extends class_1792.class_1793 {
}
