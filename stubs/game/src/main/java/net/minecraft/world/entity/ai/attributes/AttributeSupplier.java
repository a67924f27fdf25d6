// Stand-in for Minecraft 1.21.11's net.minecraft.world.entity.ai.attributes.AttributeSupplier (Mojang names): only what this project calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
    public static class Builder {
        public AttributeSupplier build() {
            return new AttributeSupplier();
        }
    }
}
