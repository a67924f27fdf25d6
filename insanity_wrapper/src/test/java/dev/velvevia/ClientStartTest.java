/*
 * Starts a client in the order the game uses and checks that Fabric entrypoints and NeoForge mod
 * loading fit together. A mod jar naming Main and Client as entrypoints is written into the game
 * folder. Constructing Minecraft must then run main, then client, then the loading hook, each
 * once. Main registers an entity type and its attributes through FabricDefaultAttributeRegistry,
 * and the loading hook posts the attribute creation event so those attributes end up in the test's
 * map. CALLS and critter are static so the entrypoints, which the loader builds, can report back
 * to the test.
 */
package dev.velvevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.velvevia.service.InsanityEarlyLoader;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.loading.ClientModLoader;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

import org.junit.jupiter.api.Test;

/**
 * The client started in the game's order, in the game loader with the host's launch plugins: Minecraft's constructor
 * runs the Fabric entrypoints, then begins mod loading (VelveVia constructed, attribute creation, the setup events).
 */
class ClientStartTest {
    static final List<String> CALLS = new ArrayList<>();
    static EntityType<Mob> critter;

    public static class Main implements ModInitializer {
        @Override
        public void onInitialize() {
            CALLS.add("main");
            ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("critter", "critter"));
            // Registered during the entrypoint, which is before the test's final check that
            // registering another item fails.
            critter = Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(),
                    EntityType.Builder.<Mob>of((type, level) -> null, MobCategory.CREATURE).build(key));
            // Only max health is set on top of the mob defaults, so the test can look for the
            // value 7.0.
            FabricDefaultAttributeRegistry.register(critter, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 7.0));
        }
    }

    public static class Client implements ClientModInitializer {
        @Override
        public void onInitializeClient() {
            CALLS.add("client");
        }
    }

    @Test
    void minecraftsConstructorRunsTheEntrypointsOnceBeforeModLoadingSoTheirAttributesReachTheGame() throws Exception {
        // The body runs as startClient, found by name, so it executes in the game loader instead
        // of the test's own loader.
        TestJars.inGame(getClass(), "startClient");
    }

    private static void startClient() throws Exception {
        Path gameDir = Path.of(System.getProperty("user.home"), "client-start");
        // Writes the mod jar whose fabric.mod.json names the two nested classes as the main and
        // client entrypoints.
        TestJars.jar(gameDir.resolve("mods/critter.jar"), Map.of("fabric.mod.json", """
                {"id": "critter", "entrypoints": {"main": ["dev.velvevia.ClientStartTest$Main"], "client": ["dev.velvevia.ClientStartTest$Client"]}}"""));
        TestJars.installMappings();
        // The host's part: the game loader as the thread's loader, the game folder, the early loader, the bootstrap.
        Thread.currentThread().setContextClassLoader(ClientStartTest.class.getClassLoader());
        FMLPaths.loadAbsolutePaths(gameDir);
        InsanityEarlyLoader.init();
        BuiltInRegistries.bootStrap();
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        IEventBus modBus = BusBuilder.builder().build();
        // The hook that Minecraft's constructor calls to begin mod loading. It constructs VelveVia
        // on the test bus, posts attribute creation into the local map, then posts common and
        // client setup in that order and runs the work each one queued.
        ClientModLoader.setLoading(client -> {
            CALLS.add("loading");
            new VelveVia(modBus, null);
            modBus.post(new EntityAttributeCreationEvent(attributes));
            for (ParallelDispatchEvent setup : List.of(new FMLCommonSetupEvent(), new FMLClientSetupEvent())) {
                // Queued work runs right away, so anything setup deferred is done before the
                // assertions.
                modBus.post(setup).getQueuedWork().forEach(Runnable::run);
            }
        });

        new Minecraft(new Options());

        // Each entrypoint ran exactly once, and both finished before loading began.
        assertEquals(List.of("main", "client", "loading"), CALLS);
        // 7.0 appears only if Main's supplier reached this map through the attribute creation
        // event.
        assertEquals(7.0, attributes.get(critter).getBaseValue(Attributes.MAX_HEALTH));
        // Once start-up is over, the item registry refuses new entries with an
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> Registry.register(BuiltInRegistries.ITEM, "late", new Item(new Item.Properties())));
    }
}
