// Stand-in for Minecraft 1.21.11's net.minecraft.client.model.geom.builders.CubeListBuilder (Mojang names): only what this project calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<Box> boxes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        boxes.add(new Box(u, v, x, y, z, width, height, depth));
        return this;
    }

    public List<Box> getCubes() {
        return List.copyOf(boxes);
    }

    /**
     * Keeps only the UV offset and bounds; the game's cube definition also carries mirroring and
     * deformation.
     */
    public record Box(int u, int v, float x, float y, float z, float width, float height, float depth) {
    }
}
