// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.rendertype.RenderType (Mojang names): only what this project calls; a named holder, no rendering.
package net.minecraft.client.renderer.rendertype;

public class RenderType {
    private final String name;

    public RenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
