package net.fabricmc.fabric.api.renderer.v1.mesh;

/**
 * Builds meshes; handed out by {@link net.fabricmc.fabric.api.renderer.v1.Renderer#meshBuilder()}.
 */
public interface MeshBuilder {
}
