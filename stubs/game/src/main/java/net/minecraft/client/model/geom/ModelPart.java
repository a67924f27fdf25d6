// Stand-in for Minecraft 1.21.11's net.minecraft.client.model.geom.ModelPart (Mojang names): only what this project calls; holds the baked boxes, no rendering.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.builders.CubeListBuilder;

public final class ModelPart {
    private final List<CubeListBuilder.Box> cubes;
    private final PartPose pose;
    private final Map<String, ModelPart> children;

    public ModelPart(List<CubeListBuilder.Box> cubes, PartPose pose, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.pose = pose;
        this.children = children;
    }
}
