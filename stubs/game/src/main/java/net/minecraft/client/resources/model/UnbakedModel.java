// Stand-in for Minecraft 1.21.11's net.minecraft.client.resources.model.UnbakedModel (Mojang names): only what this project calls.
package net.minecraft.client.resources.model;

public interface UnbakedModel {
}
