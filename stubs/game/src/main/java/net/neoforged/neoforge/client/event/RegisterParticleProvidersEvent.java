// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent: only what this project calls; keeps what is registered.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleResources;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.bus.api.Event;

/**
 * This stub extends Event only, while NeoForge's event also implements IModBusEvent and is posted
 * on the mod bus.
 */
public class RegisterParticleProvidersEvent extends Event {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    private final Map<ParticleType<?>, ParticleResources.SpriteParticleRegistration<?>> spriteSets = new LinkedHashMap<>();

    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleResources.SpriteParticleRegistration<T> registration) {
        spriteSets.put(type, registration);
    }

    public Map<ParticleType<?>, ParticleProvider<?>> getProviders() {
        return providers;
    }

    public Map<ParticleType<?>, ParticleResources.SpriteParticleRegistration<?>> getSpriteSets() {
        return spriteSets;
    }
}
