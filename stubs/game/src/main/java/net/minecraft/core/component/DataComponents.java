// Stand-in for Minecraft 1.21.11's net.minecraft.core.component.DataComponents (Mojang names): only what this project calls.
package net.minecraft.core.component;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.component.TypedEntityData;

public final class DataComponents {
    public static final DataComponentType<TypedEntityData<EntityType<?>>> ENTITY_DATA = new DataComponentType<>();

    private DataComponents() {
    }
}
