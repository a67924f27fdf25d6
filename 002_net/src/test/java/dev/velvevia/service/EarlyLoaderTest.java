package dev.velvevia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import dev.velvevia.TestGame;
import dev.velvevia.TestJars;
import dev.velvevia.VelveVia;
import dev.velvevia.accesswidener.AccessWidenerProcessor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricLanguageProvider;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.resources.Identifier;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforgespi.language.IConfigurable;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.launch.MixinBootstrap;

/**
 * The early loader started as the transformation service starts it, over a mods folder holding a
 * Fabric mod, a jar with a broken fabric.mod.json and a NeoForge mod.
 */
class EarlyLoaderTest {
    static final List<String> CALLS = new ArrayList<>();

    @TempDir
    static Path gameDir;
    static String reported;

    public static class Main implements ModInitializer {
        @Override
        public void onInitialize() {
            CALLS.add("class");
        }
    }

    static void init() {
        CALLS.add("method");
    }

    public static class DataGen implements DataGeneratorEntrypoint {
        @Override
        public void onInitializeDataGenerator(FabricDataGenerator generator) {
            generator.createPack().addProvider((output, registries) -> new FabricLanguageProvider(output, registries) {
                @Override
                public void generateTranslations(HolderLookup.Provider provider, TranslationBuilder builder) {
                    builder.add("item.testmod.thing", "Thing");
                    builder.add(Identifier.fromNamespaceAndPath("testmod", "tab"), "Test Tab");
                }
            });
        }
    }

    @BeforeAll
    static void start() throws Exception {
        Path mods = gameDir.resolve("mods");
        TestJars.write(mods.resolve("a-testmod.jar"), Map.of("fabric.mod.json", """
                {"id": "testmod", "name": "Test Mod", "version": "2.1.0", "icon": "assets/testmod/icon.png",
                 "entrypoints": {"main": ["dev.velvevia.service.EarlyLoaderTest$Main",
                                          {"value": "dev.velvevia.service.EarlyLoaderTest::init"}],
                                 "fabric-datagen": ["dev.velvevia.service.EarlyLoaderTest$DataGen"]},
                 "mixins": ["testmod.mixins.json", {"config": "testmod.client.mixins.json", "environment": "client"}],
                 "accessWidener": "testmod.accesswidener"}""", "testmod.accesswidener", """
                accessWidener v2 named
                accessible method net/minecraft/server/level/ServerLevel sendParticles (Lnet/minecraft/server/level/ServerPlayer;ZDDDLnet/minecraft/network/protocol/Packet;)Z
                mutable field net/minecraft/world/level/Level blocks Ljava/util/Map;
                accessible field net/minecraft/world/level/Level missing I
                """));
        TestJars.write(mods.resolve("b-broken.jar"), Map.of("fabric.mod.json", "{\"id\": \"broken\", \"entrypoints\": "));
        TestJars.write(mods.resolve("c-neoforge.jar"), Map.of("META-INF/neoforge.mods.toml", "modLoader=\"javafml\""));
        // The host's part before the transformation service starts.
        MixinBootstrap.init();
        FMLPaths.loadAbsolutePaths(gameDir);
        ModList.of(List.of(neoForgeMod("neomod")));

        InsanityEarlyLoader.init();
        reported = logOf(InsanityEarlyLoader::propagateErrors);
    }

    static String logOf(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    @Test
    void discoveryReadsFabricModJsonAndSkipsJarsItCannotRead() {
        List<InsanityEarlyLoader.FabricModCandidate> mods = InsanityEarlyLoader.getDiscoveredMods();

        assertEquals(List.of("testmod"), mods.stream().map(InsanityEarlyLoader.FabricModCandidate::id).toList());
        InsanityEarlyLoader.FabricModCandidate mod = mods.get(0);
        assertEquals(List.of("dev.velvevia.service.EarlyLoaderTest$Main", "dev.velvevia.service.EarlyLoaderTest::init"),
                mod.entrypoints().get("main"));
        assertEquals(List.of("testmod.mixins.json", "testmod.client.mixins.json"), mod.mixinConfigs());
        assertEquals("Test Mod", mod.name());
        assertEquals("testmod.accesswidener", mod.accessWidener());
        assertTrue(InsanityMixinBootstrap.getRegisteredConfigs().containsAll(List.of("insanity_wrapper.mixins.json", "testmod.mixins.json", "testmod.client.mixins.json")));
        assertTrue(reported.contains("b-broken.jar"), reported);
    }

    @Test
    void entrypointsRunInClassAndClassMethodForms() {
        CALLS.clear();
        VelveVia.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);

        assertEquals(List.of("class", "method"), CALLS);
    }

    @Test
    void fabricLoaderAnswersForFabricAndNeoForgeMods() {
        FabricLoader loader = FabricLoader.getInstance();

        assertTrue(loader.isModLoaded("testmod"));
        assertTrue(loader.isModLoaded("neomod"));
        assertFalse(loader.isModLoaded("broken"));
        assertEquals("2.1.0", loader.getModContainer("testmod").orElseThrow().getMetadata().getVersion().getFriendlyString());
        assertEquals(Optional.of("assets/testmod/icon.png"), loader.getModContainer("testmod").orElseThrow().getMetadata().getIconPath(16));
        assertEquals(List.of("testmod", "neomod"), loader.getAllMods().stream().map(m -> m.getMetadata().getId()).toList());
        List<EntrypointContainer<ModInitializer>> entrypoints = loader.getEntrypointContainers("main", ModInitializer.class);
        assertEquals("testmod", entrypoints.get(0).getProvider().getMetadata().getId());
        assertEquals(gameDir.toAbsolutePath().normalize(), loader.getGameDir());
    }

    @Test
    void dataRunWritesWhatTheModsProvidersCollect() throws Exception {
        DataGenerator generator = new DataGenerator(gameDir.resolve("generated"));
        TestGame.MOD_BUS.post(new GatherDataEvent(generator, CompletableFuture.completedFuture(null)));

        Path lang = gameDir.resolve("generated/assets/testmod/lang/en_us.json");
        assertEquals(List.of(lang), generator.run());
        assertEquals(Map.of("item.testmod.thing", "Thing", "testmod.tab", "Test Tab"), new Gson().fromJson(Files.readString(lang), Map.class));
    }

    @Test
    void accessWidenersFedByTheEarlyLoaderAreAppliedOnceModsAreLoaded() {
        assertTrue(AccessWidenerProcessor.hasWideners("net.minecraft.server.level.ServerLevel"));

        String log = logOf(() -> TestGame.MOD_BUS.post(new FMLLoadCompleteEvent()));
        assertTrue(log.contains("Applied 2 access wideners (1 failed)"), log);
    }

    private static IModInfo neoForgeMod(String id) {
        return new IModInfo() {
            public String getModId() { return id; }
            public String getDisplayName() { return id; }
            public String getVersion() { return "1.0"; }
            public String getDescription() { return ""; }
            public IConfigurable getConfig() { return new IConfigurable() {
                public <T> Optional<T> getConfigElement(String... key) { return Optional.empty(); }
            }; }
            public Optional<String> getLogoFile() { return Optional.empty(); }
            public IModFileInfo getOwningFile() { return null; }
        };
    }
}
