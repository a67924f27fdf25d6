/*
 * Collects particle factories in two concurrent maps, ready providers and sprite-set factories,
 * then hands all of them to NeoForge when registerAllWithNeoForge gets the provider registration
 * event. Ready providers go to registerSpecial; sprite-set factories go to registerSpriteSet
 * behind a lambda, so their create method is found and called reflectively only when NeoForge
 * supplies the sprite set. Registering the same type again in the same map replaces the earlier
 * factory.
 */
package net.fabricmc.fabric.api.client.particle.v1;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ParticleFactoryRegistryImpl implements ParticleFactoryRegistry {
	private static final Logger LOGGER = LoggerFactory.getLogger("VelveVia/ParticleFactoryRegistry");
	public static final ParticleFactoryRegistryImpl INSTANCE = new ParticleFactoryRegistryImpl();

	/**
	 * Both maps reject null keys and values, as ConcurrentHashMap does, so registering with a null
	 * type or factory throws.
	 */
	private final Map<ParticleType<?>, ParticleProvider<?>> directFactories = new ConcurrentHashMap<>();
	/**
	 * Values are stored as Object, so invokeFactoryCreate reaches them by reflection rather than
	 * through PendingParticleFactory.
	 */
	private final Map<ParticleType<?>, Object> pendingFactories = new ConcurrentHashMap<>();

	private ParticleFactoryRegistryImpl() {}

	@Override
	public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> factory) {
		LOGGER.info("📦 Registering direct particle factory for type: {}", type);
		directFactories.put(type, factory);
	}

	@Override
	public <T extends ParticleOptions> void register(ParticleType<T> type, PendingParticleFactory<T> factory) {
		LOGGER.info("📦 Registering pending particle factory for type: {}", type);
		pendingFactories.put(type, factory);
	}

	@SuppressWarnings("unchecked")
	public void registerAllWithNeoForge(RegisterParticleProvidersEvent event) {
		LOGGER.info("🎆 Registering {} direct and {} pending particle factories with NeoForge...",
			directFactories.size(), pendingFactories.size());

		for (Map.Entry<ParticleType<?>, ParticleProvider<?>> entry : directFactories.entrySet()) {
			// Each entry has its own try, so one failing registration is logged and the rest still
			// go through.
			try {
				ParticleType<ParticleOptions> type = (ParticleType<ParticleOptions>) entry.getKey();
				ParticleProvider<ParticleOptions> provider =
					(ParticleProvider<ParticleOptions>) entry.getValue();

				event.registerSpecial(type, provider);
				LOGGER.info("✅ Registered direct particle factory for: {}",
					BuiltInRegistries.PARTICLE_TYPE.getKey(type));
			} catch (Exception e) {
				LOGGER.error("❌ Failed to register direct particle factory: {}", e.getMessage(), e);
			}
		}

		for (Map.Entry<ParticleType<?>, Object> entry : pendingFactories.entrySet()) {
			try {
				ParticleType<ParticleOptions> type = (ParticleType<ParticleOptions>) entry.getKey();
				Object factory = entry.getValue();

				// The lambda keeps the factory; invokeFactoryCreate runs when NeoForge calls it
				// with the type's sprite set, not now.
				event.registerSpriteSet(type, spriteSet -> invokeFactoryCreate(factory, spriteSet));

				LOGGER.info("✅ Registered pending particle factory for: {}",
					BuiltInRegistries.PARTICLE_TYPE.getKey(type));
			} catch (Exception e) {
				LOGGER.error("❌ Failed to register pending particle factory: {}", e.getMessage(), e);
			}
		}

		LOGGER.info("🎆 Particle factory registration complete!");
	}

	@SuppressWarnings("unchecked")
	private <T extends ParticleOptions> ParticleProvider<T> invokeFactoryCreate(Object factory, SpriteSet spriteSet) {
		try {
			// Look up a one-argument "create" method reflectively, falling back to the factory's interfaces
			Method createMethod = null;

			// Takes the first public one-argument method named create that getMethods lists; a
			// PendingParticleFactory lambda exposes create(SpriteSet).
			for (Method method : factory.getClass().getMethods()) {
				if (method.getName().equals("create") && method.getParameterCount() == 1) {
					createMethod = method;
					break;
				}
			}

			if (createMethod == null) {
				// Only directly implemented interfaces are searched here, not their
				// superinterfaces.
				for (Class<?> iface : factory.getClass().getInterfaces()) {
					for (Method method : iface.getMethods()) {
						if (method.getName().equals("create") && method.getParameterCount() == 1) {
							createMethod = method;
							break;
						}
					}
					if (createMethod != null) break;
				}
			}

			if (createMethod != null) {
				// Lets create be invoked even when its declaring class is not public.
				createMethod.setAccessible(true);
				Class<?> paramType = createMethod.getParameterTypes()[0];
				LOGGER.debug("🔍 Found create method with param type: {}", paramType.getName());

				// For example, a create(SpriteSet) parameter takes the game's set as is, while a
				// create(FabricSpriteProvider) parameter fails both tests, since a plain SpriteSet
				// is not a FabricSpriteProvider, and gets the wrapper instead.
				if (paramType.isAssignableFrom(SpriteSet.class) ||
					paramType.isAssignableFrom(spriteSet.getClass())) {
					return (ParticleProvider<T>) createMethod.invoke(factory, spriteSet);
				} else if (paramType.isAssignableFrom(FabricSpriteProvider.class)) {
					return (ParticleProvider<T>) createMethod.invoke(factory, asFabricSpriteProvider(spriteSet));
				} else {
					return (ParticleProvider<T>) createMethod.invoke(factory, spriteSet);
				}
			}

			// This null, like the one after any exception below, is what the registered lambda
			// returns to NeoForge.
			LOGGER.error("❌ Could not find create method on factory: {}", factory.getClass().getName());
			return null;
		} catch (Exception e) {
			LOGGER.error("❌ Failed to invoke factory create method: {}", e.getMessage(), e);
			return null;
		}
	}

	/**
	 * The game's sprite set seen as a FabricSpriteProvider: the game's set picks each sprite.
	 */
	private static FabricSpriteProvider asFabricSpriteProvider(SpriteSet spriteSet) {
		// Overrides both getters so the list-based defaults, which would reach getSprites and
		// throw, are never used.
		return new FabricSpriteProvider() {
			@Override
			public List<TextureAtlasSprite> getSprites() {
				throw new UnsupportedOperationException("The game's sprite set does not list its sprites");
			}

			@Override
			public TextureAtlasSprite get(int age, int maxAge) {
				return spriteSet.get(age, maxAge);
			}

			@Override
			public TextureAtlasSprite get(RandomSource random) {
				return spriteSet.get(random);
			}
		};
	}

	/**
	 * A type registered both ways counts twice.
	 */
	public int getFactoryCount() {
		return directFactories.size() + pendingFactories.size();
	}
}
