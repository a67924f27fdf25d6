/*
 * Declares the particle factory registry, reached through getInstance as the single
 * ParticleFactoryRegistryImpl; a type is registered either with a ready provider or with a factory
 * that builds its provider once it is given a sprite set.
 */
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public interface ParticleFactoryRegistry {
	static ParticleFactoryRegistry getInstance() {
		return ParticleFactoryRegistryImpl.INSTANCE;
	}

	@FunctionalInterface
	interface PendingParticleFactory<T extends ParticleOptions> {
		ParticleProvider<T> create(SpriteSet spriteSet);
	}

	<T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> factory);
	<T extends ParticleOptions> void register(ParticleType<T> type, PendingParticleFactory<T> factory);
}
