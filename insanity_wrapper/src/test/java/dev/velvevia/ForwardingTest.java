/*
 * Checks that VelveVia forwards registrations between NeoForge's events and the Fabric API: Fabric
 * key bindings into the key-mapping event's options, Fabric particle factories into the
 * particle-provider event, and the game bus's command and client-tick events out to Fabric
 * listeners. Mod-bus events are posted on the bus shared through TestGame, game events on
 * NeoForge.EVENT_BUS.
 */
package dev.velvevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.invoke.LambdaMetafactory;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistryImpl;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import org.junit.jupiter.api.Test;

/**
 * What VelveVia forwards between NeoForge's events and the Fabric API: key bindings, particles,
 * commands and client ticks, posted as the game posts them.
 */
class ForwardingTest {
    // VelveVia is constructed, as the host constructs it, before the game posts anything.
    private static final IEventBus MOD_BUS = TestGame.MOD_BUS;

    /**
     * Only the binding registered through the helper may appear in the options; the jump mapping
     * is created but never registered and must stay out.
     */
    @Test
    void modKeyBindingsReachTheControlsVanillaOnesAreLeft() {
        KeyMapping zoom = KeyBindingHelper.registerKeyBinding(new KeyMapping("key.mod.zoom", 90, new KeyMapping.Category("category.mod")));
        new KeyMapping("key.jump", 32, new KeyMapping.Category("key.categories.movement"));
        Options options = new Options();

        MOD_BUS.post(new RegisterKeyMappingsEvent(options));
        // keyMappings is an array that List.of spreads, so the comparison demands exactly one
        // entry.
        assertEquals(List.of(zoom), List.of(options.keyMappings));
    }

    /**
     * A provider registered directly must come back unchanged, keyed by its particle type, in the
     * event's provider map.
     */
    @Test
    void particleFactoriesReachNeoForgeOnceTheClientEntrypointsRan() {
        ParticleType<ParticleOptions> type = new ParticleType<>() { };
        ParticleProvider<ParticleOptions> provider = new ParticleProvider<>() { };
        ParticleFactoryRegistryImpl.INSTANCE.register(type, provider);

        assertSame(provider, MOD_BUS.post(new RegisterParticleProvidersEvent()).getProviders().get(type));
    }

    /**
     * The pending factory is linked by LambdaMetafactory with FabricSpriteProvider as create's
     * parameter type, so its method signature is what a mod's compiled lambda has; the event's
     * sprite-set map must wrap it so the game's SpriteSet reaches it as a FabricSpriteProvider.
     */
    @Test
    @SuppressWarnings("unchecked")
    void pendingFactoriesTakingAFabricSpriteProviderGetTheGamesSpriteSet() throws Throwable {
        ParticleType<ParticleOptions> type = new ParticleType<>() { };
        TextureAtlasSprite sprite = new TextureAtlasSprite();
        // Both lookups give the same sprite, so whichever one the wrapper uses, assertSame can
        // tell the sprite came from this set.
        SpriteSet sprites = new SpriteSet() {
            @Override
            public TextureAtlasSprite get(int age, int maxAge) {
                return sprite;
            }

            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return sprite;
            }
        };
        // Linked as a mod's lambda is, when built against a create that takes a FabricSpriteProvider.
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        MethodType create = MethodType.methodType(ParticleProvider.class, FabricSpriteProvider.class);
        // The arguments are the method name create, a factory type that captures nothing and
        // returns the interface, the erased and instantiated create types, and spriteProvider as
        // the body; invoking the target yields the factory.
        ParticleFactoryRegistryImpl.INSTANCE.register(type, (ParticleFactoryRegistry.PendingParticleFactory<ParticleOptions>) LambdaMetafactory.metafactory(lookup, "create",
                MethodType.methodType(ParticleFactoryRegistry.PendingParticleFactory.class), create, lookup.findStatic(ForwardingTest.class, "spriteProvider", create), create).getTarget().invoke());

        // get(0, 10) goes through the provider the factory received, so getting this sprite back
        // shows the game's SpriteSet was passed on.
        ParticleProvider<?> provider = MOD_BUS.post(new RegisterParticleProvidersEvent()).getSpriteSets().get(type).create(sprites);
        assertSame(sprite, ((SpriteProvider) provider).sprites().get(0, 10));
    }

    /**
     * Keeps the sprite provider the factory was given, so the test can call through it.
     */
    private record SpriteProvider(FabricSpriteProvider sprites) implements ParticleProvider<ParticleOptions> { }

    private static ParticleProvider<ParticleOptions> spriteProvider(FabricSpriteProvider sprites) {
        return new SpriteProvider(sprites);
    }

    /**
     * The Fabric command callback must receive the very dispatcher from the NeoForge event, and
     * the tick listeners must hear Pre as start and Post as end, in that order after the command.
     */
    @Test
    void commandsAndClientTicksReachTheFabricListeners() {
        List<Object> heard = new ArrayList<>();
        CommandRegistrationCallback.EVENT.register((dispatcher, context, selection) -> heard.add(dispatcher));
        ClientTickEvents.START_CLIENT_TICK.register(client -> heard.add("start"));
        ClientTickEvents.END_CLIENT_TICK.register(client -> heard.add("end"));
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, Commands.CommandSelection.ALL, new CommandBuildContext() { }));
        // A client exists before the tick events are posted, as in the game.
        new Minecraft(new Options());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(List.of(dispatcher, "start", "end"), heard);
    }
}
