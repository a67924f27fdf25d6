// Stand-in for Minecraft 1.21.11's net.minecraft.client.particle.ParticleProvider (Mojang names): only what this project calls.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions> {
}
