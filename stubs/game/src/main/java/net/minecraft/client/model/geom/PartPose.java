// Stand-in for Minecraft 1.21.11's net.minecraft.client.model.geom.PartPose (Mojang names): only what this project calls.
package net.minecraft.client.model.geom;

public record PartPose(float x, float y, float z) {
    public static final PartPose ZERO = new PartPose(0, 0, 0);

    public static PartPose offset(float x, float y, float z) {
        return new PartPose(x, y, z);
    }
}
