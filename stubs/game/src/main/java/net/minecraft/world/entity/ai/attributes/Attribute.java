// Stand-in for Minecraft 1.21.11's net.minecraft.world.entity.ai.attributes.Attribute (Mojang names): only what this project calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;

    public Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }
}
