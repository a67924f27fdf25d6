// Stand-in for Minecraft 1.21.11's net.minecraft.client.model.geom.builders.MeshDefinition (Mojang names): only what this project calls.
package net.minecraft.client.model.geom.builders;

import java.util.List;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(List.of(), PartPose.ZERO);

    public PartDefinition getRoot() {
        return root;
    }
}
