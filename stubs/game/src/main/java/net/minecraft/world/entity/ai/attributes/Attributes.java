// Stand-in for Minecraft 1.21.11's net.minecraft.world.entity.ai.attributes.Attributes (Mojang names): only what this project calls, with the game's default values.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Attributes {
    public static final Holder<Attribute> FOLLOW_RANGE = register("follow_range", 32.0);
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.7);

    private Attributes() {
    }

    /**
     * Unlike the game's ranged attributes, these have no minimum or maximum.
     */
    private static Holder<Attribute> register(String name, double defaultValue) {
        return BuiltInRegistries.ATTRIBUTE.register(ResourceKey.create(Registries.ATTRIBUTE, Identifier.withDefaultNamespace(name)), new Attribute(defaultValue));
    }
}
