// Stand-in for Minecraft 1.21.11's net.minecraft.client.particle.ParticleResources (Mojang names): only what this project calls.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public class ParticleResources {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
