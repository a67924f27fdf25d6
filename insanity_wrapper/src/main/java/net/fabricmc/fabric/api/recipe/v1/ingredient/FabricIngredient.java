/*
 * Lets an ingredient expose a custom ingredient; by default null.
 */
package net.fabricmc.fabric.api.recipe.v1.ingredient;

import org.jetbrains.annotations.Nullable;

public interface FabricIngredient {
    @Nullable
    default CustomIngredient getCustomIngredient() {
        return null;
    }
}
