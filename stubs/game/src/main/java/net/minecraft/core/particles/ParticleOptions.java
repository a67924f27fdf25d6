// Stand-in for Minecraft 1.21.11's net.minecraft.core.particles.ParticleOptions (Mojang names): only what this project calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
