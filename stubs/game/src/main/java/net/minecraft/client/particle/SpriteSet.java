// Stand-in for Minecraft 1.21.11's net.minecraft.client.particle.SpriteSet (Mojang names): only what this project calls.
package net.minecraft.client.particle;

public interface SpriteSet {
}
