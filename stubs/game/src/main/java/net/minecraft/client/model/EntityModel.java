// Stand-in for Minecraft 1.21.11's net.minecraft.client.model.EntityModel (Mojang names): only what this project calls; a plain holder, no rendering.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public abstract class EntityModel<S> {
    private final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() {
        return root;
    }
}
