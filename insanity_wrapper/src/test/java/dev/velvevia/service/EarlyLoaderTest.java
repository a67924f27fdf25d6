/*
 * Builds one game folder for the whole class in a @BeforeAll, holding several mod jars, runs the
 * early loader's init and then its error propagation while capturing stderr, and lets each test
 * check one result of that single run: discovery, the per-mod processing pipeline and its marker
 * file, mixin patching and auditing, entrypoint calls, the FabricLoader view over Fabric and
 * NeoForge mods, data generation and access wideners. The tests share state through static fields:
 * CALLS records which entrypoint or injected handler ran and is cleared by each test that reads
 * it, and loaded and reported keep the two captured logs. Tests that index the discovered mods
 * rely on the order asserted in the discovery test (testmod, sample, mixmod).
 */
package dev.velvevia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import dev.velvevia.TestGame;
import dev.velvevia.TestJars;
import dev.velvevia.VelveVia;
import dev.velvevia.accesswidener.AccessWidenerProcessor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricAdvancementProvider;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricCodecDataProvider;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricDynamicRegistryProvider;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricLanguageProvider;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricRecipeProvider;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.SemanticVersion;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforgespi.language.IConfigurable;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;

/**
 * The early loader started as the transformation service starts it, over a mods folder holding a
 * Fabric mod, a jar with a broken fabric.mod.json and a NeoForge mod.
 */
public class EarlyLoaderTest {
    /**
     * Records, in call order, which entrypoint class, method reference or mixin handler ran. It is
     * static so that code loaded through the mod machinery can append to it. Every test that
     * asserts on it clears it first, because the tests share it.
     */
    static final List<String> CALLS = new ArrayList<>();

    @TempDir
    static Path gameDir;
    /**
     * Standard error captured while InsanityEarlyLoader.propagateErrors ran; the discovery test
     * looks for the unreadable jar's file name in it.
     */
    static String reported;
    /**
     * Standard error captured during InsanityEarlyLoader.init; the audit test searches it for the
     * mixin patch report.
     */
    static String loaded;

    /**
     * Class entry in testmod's "main" list; it registers testmod:thing so the common setup test
     * can find that id in the item registry.
     */
    public static class Main implements ModInitializer {
        @Override
        public void onInitialize() {
            // Added before the registration, so the expected order "class", "method" shows this
            // ran ahead of the method reference entry.
            CALLS.add("class");
            Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("testmod", "thing"), new Item(new Item.Properties()));
        }
    }

    /**
     * Target of the "::init" method reference, the second entry in testmod's main list.
     */
    static void init() {
        CALLS.add("method");
    }

    // Its class fails to initialize.
    public static class Broken implements ClientModInitializer {
        /**
         * Integer.parseInt("broken") throws NumberFormatException inside the static initializer,
         * so any use of the class ends in ExceptionInInitializerError and "broken" is never added
         * to CALLS.
         */
        static final int VALUE = Integer.parseInt("broken");

        @Override
        public void onInitializeClient() {
            CALLS.add("broken");
        }
    }

    /**
     * Listed after Broken in the client list; the client test expects it still runs once the entry
     * before it has failed.
     */
    public static class Client implements ClientModInitializer {
        @Override
        public void onInitializeClient() {
            CALLS.add("client");
        }
    }

    // Called by the test mod's mixin from inside CreativeModeTab.Builder.title.
    public static void asked() {
        CALLS.add("mixin");
    }

    /**
     * A Fabric mixin into its target's title (CreativeModeTab.Builder.title) whose selector stays in
     * intermediary names (remap = false), so only MixinPatches' mapping rule can make it match.
     */
    private static byte[] tabMixin(String name, String target) {
        // COMPUTE_FRAMES makes ASM derive the stack map frames and the stack and local sizes,
        // which is why visitMaxs gets zeros below.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, name, null, "java/lang/Object", null);
        // The @Mixin annotation is written as invisible at runtime (false), with its target given
        // as a dotted binary class name string rather than a class literal.
        AnnotationVisitor mixin = writer.visitAnnotation("Lorg/spongepowered/asm/mixin/Mixin;", false);
        AnnotationVisitor targets = mixin.visitArray("targets");
        targets.visit(null, target);
        targets.visitEnd();
        mixin.visitEnd();
        // The handler takes only a CallbackInfoReturnable, the callback type that Inject uses for
        // a target method that returns a value.
        MethodVisitor handler = writer.visitMethod(Opcodes.ACC_PRIVATE, "onTitle", "(Lorg/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable;)V", null, null);
        AnnotationVisitor inject = handler.visitAnnotation("Lorg/spongepowered/asm/mixin/injection/Inject;", true);
        AnnotationVisitor method = inject.visitArray("method");
        // The selector is an intermediary method name. With remap set to false further down, Mixin
        // does not translate it, so it only matches once the loader's patching maps it.
        method.visit(null, "method_47321");
        method.visitEnd();
        AnnotationVisitor at = inject.visitArray("at");
        // At is a nested annotation inside the at array; array elements carry no name, hence the
        // null.
        AnnotationVisitor head = at.visitAnnotation(null, "Lorg/spongepowered/asm/mixin/injection/At;");
        head.visit("value", "HEAD");
        head.visitEnd();
        at.visitEnd();
        inject.visit("remap", false);
        inject.visitEnd();
        handler.visitCode();
        // The body only calls EarlyLoaderTest.asked, so a successful injection shows up as a
        // single "mixin" in CALLS.
        handler.visitMethodInsn(Opcodes.INVOKESTATIC, "dev/velvevia/service/EarlyLoaderTest", "asked", "()V", false);
        handler.visitInsn(Opcodes.RETURN);
        // Ignored values; the writer computes the real sizes because of COMPUTE_FRAMES.
        handler.visitMaxs(0, 0);
        writer.visitEnd();
        return writer.toByteArray();
    }

    /**
     * Fabric datagen entrypoint for testmod. The data run test expects one list of written files,
     * in the same order as the providers are added here.
     */
    public static class DataGen implements DataGeneratorEntrypoint {
        @Override
        public void onInitializeDataGenerator(FabricDataGenerator generator) {
            FabricDataGenerator.Pack pack = generator.createPack();
            // The Identifier-keyed translation is written under the key "testmod.tab" in
            // en_us.json.
            pack.addProvider((output, registries) -> new FabricLanguageProvider(output, registries) {
                @Override
                public void generateTranslations(HolderLookup.Provider provider, TranslationBuilder builder) {
                    builder.add("item.testmod.thing", "Thing");
                    builder.add(Identifier.fromNamespaceAndPath("testmod", "tab"), "Test Tab");
                }
            });
            pack.addProvider((output, registries) -> new FabricRecipeProvider(output, registries) {
                @Override
                public void buildRecipes(RecipeOutput exporter) {
                    // The empty group gives no group field in sticks.json, while "food" in
                    // beans.json does. A one-item ingredient is written as a plain string, while
                    // two items become an array. Count 2 on the sticks result is written out, and
                    // the single cocoa bean gets count 1.
                    exporter.accept(ResourceKey.create(Registries.RECIPE, id("sticks")), new StonecutterRecipe("", Ingredient.of(Stream.of(Items.HONEYCOMB)), new ItemStack(Items.STICK, 2)), null);
                    exporter.accept(ResourceKey.create(Registries.RECIPE, id("beans")), new StonecutterRecipe("food", Ingredient.of(Stream.of(Items.STICK, Items.HONEYCOMB)), new ItemStack(Items.COCOA_BEANS)), null);
                }
            });
            pack.addProvider((output, registries) -> new FabricAdvancementProvider(output, registries) {
                @Override
                public void generateAdvancement(HolderLookup.Provider provider, Consumer<AdvancementHolder> consumer) {
                    // root has no parent and telemetry off. next names root as its parent and
                    // turns telemetry on, which gives the two advancement files in the expected
                    // map.
                    consumer.accept(new AdvancementHolder(id("root"), new Advancement(Optional.empty(), false)));
                    consumer.accept(new AdvancementHolder(id("next"), new Advancement(Optional.of(id("root")), true)));
                }
            });
            // Codec.STRING encodes each value as a bare JSON string. The resource pack target
            // places the files under assets/testmod/notes, not under data.
            pack.addProvider((output, registries) -> new FabricCodecDataProvider<>(output, registries, PackOutput.Target.RESOURCE_PACK, "notes", Codec.STRING) {
                @Override
                protected void configure(BiConsumer<Identifier, String> consumer, HolderLookup.Provider lookup) {
                    consumer.accept(id("first"), "Hello");
                    consumer.accept(id("second"), "World");
                }
            });
            pack.addProvider((output, registries) -> new FabricDynamicRegistryProvider(output, registries) {
                @Override
                protected void configure(HolderLookup.Provider lookup, Entries entries) {
                    // Each damage type becomes a file holding message_id and exhaustion, with 0.1
                    // and 0.5 kept as written.
                    entries.add(Registries.DAMAGE_TYPE, ResourceKey.create(Registries.DAMAGE_TYPE, id("sting")), new DamageType("sting", 0.1f));
                    entries.add(Registries.DAMAGE_TYPE, ResourceKey.create(Registries.DAMAGE_TYPE, id("burn")), new DamageType("burn", 0.5f));
                }
            });
            // Given nothing, writes nothing.
            pack.addProvider((output, registries) -> new FabricRecipeProvider(output, registries) {
                @Override
                public void buildRecipes(RecipeOutput exporter) {
                }
            });
        }

        /**
         * Every datagen id is in the testmod namespace, so all outputs land under assets/testmod
         * or data/testmod.
         */
        private static Identifier id(String path) {
            return Identifier.fromNamespaceAndPath("testmod", path);
        }
    }

    /**
     * Runs once before every test. It writes the mods folder, does the host's setup, and then runs
     * init and propagateErrors with each one's stderr captured separately. The tests only read the
     * results.
     */
    @BeforeAll
    static void start() throws Exception {
        // The mods folder sits under the temporary game dir, which FMLPaths is pointed at below.
        Path mods = gameDir.resolve("mods");
        // testmod's main list has a class entry and an object entry that uses "value". Its client
        // list puts Broken before Client. It also has one datagen entry, a plain mixin config and
        // a client-only one, and a named-namespace widener with three entries. The last entry
        // names a field, "missing", that the load-complete test expects to fail.
        TestJars.jar(mods.resolve("a-testmod.jar"), Map.of("fabric.mod.json", """
                {"id": "testmod", "name": "Test Mod", "version": "2.1.0", "icon": "assets/testmod/icon.png",
                 "entrypoints": {"main": ["dev.velvevia.service.EarlyLoaderTest$Main",
                                          {"value": "dev.velvevia.service.EarlyLoaderTest::init"}],
                                 "client": ["dev.velvevia.service.EarlyLoaderTest$Broken", "dev.velvevia.service.EarlyLoaderTest$Client"],
                                 "fabric-datagen": ["dev.velvevia.service.EarlyLoaderTest$DataGen"]},
                 "mixins": ["testmod.mixins.json", {"config": "testmod.client.mixins.json", "environment": "client"}],
                 "accessWidener": "testmod.accesswidener"}""", "testmod.accesswidener", """
                accessWidener v2 named
                accessible method net/minecraft/server/level/ServerLevel sendParticles (Lnet/minecraft/server/level/ServerPlayer;ZDDDLnet/minecraft/network/protocol/Packet;)Z
                mutable field net/minecraft/world/level/Level blocks Ljava/util/Map;
                accessible field net/minecraft/world/level/Level missing I
                """));
        // The JSON stops after "entrypoints" and cannot be parsed. The jar is left out of
        // discovery, and its file name is expected in the reported log. isModLoaded("broken") is
        // expected to stay false.
        TestJars.jar(mods.resolve("b-broken.jar"), Map.of("fabric.mod.json", "{\"id\": \"broken\", \"entrypoints\": "));
        // Holds only a NeoForge mods.toml and no fabric.mod.json, and it is absent from the
        // discovered Fabric mods.
        TestJars.jar(mods.resolve("c-neoforge.jar"), Map.of("META-INF/neoforge.mods.toml", "modLoader=\"javafml\""));
        // sample's widener is in the intermediary namespace, and its classes reference
        // intermediary names. That gives the pipeline's remap and widen steps work to do, which
        // the pipeline test checks by name and by running Sample.key.
        TestJars.jar(mods.resolve("flashback-sample.jar"), Map.of(
                "fabric.mod.json", "{\"id\": \"sample\", \"accessWidener\": \"sample.accesswidener\"}",
                "sample.accesswidener", "accessWidener v2 intermediary\naccessible field net/minecraft/class_7706 field_41062 Lnet/minecraft/class_5321;\n",
                "willow/Sample.class", TestJars.type("willow/Sample", "java/lang/Object", "key", "()Ljava/lang/Object;", mv -> {
                    // Sample.key returns this static field. After processing, the pipeline test
                    // expects the result to be the same object as CreativeModeTabs.INGREDIENTS.
                    mv.visitFieldInsn(Opcodes.GETSTATIC, "net/minecraft/class_7706", "field_41062", "Lnet/minecraft/class_5321;");
                    mv.visitInsn(Opcodes.ARETURN);
                }),
                "willow/Pipes.class", TestJars.type("willow/Pipes", "java/lang/Object", "add", "(Lcom/mojang/blaze3d/pipeline/RenderPipeline;)Ljava/lang/Object;", mv -> {
                    // Pipes.add passes its argument to RenderPipelines.register and returns
                    // whatever that returns.
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, "net/minecraft/client/renderer/RenderPipelines", "register",
                            "(Lcom/mojang/blaze3d/pipeline/RenderPipeline;)Lcom/mojang/blaze3d/pipeline/RenderPipeline;", false);
                    mv.visitInsn(Opcodes.ARETURN);
                })));
        TestJars.installMappings();
        // mixmod's single required config lists two mixins. GoneMixin targets a class that is not
        // in the game, and the audit test expects it to be dropped from the config. TabMixin
        // targets the tab builder, and the mixin test expects its injection to run.
        TestJars.jar(mods.resolve("mixmod.jar"), Map.of(
                "fabric.mod.json", "{\"id\": \"mixmod\", \"mixins\": [\"mixmod.mixins.json\"]}",
                "mixmod.mixins.json", "{\"required\": true, \"package\": \"mixmod\", \"compatibilityLevel\": \"JAVA_17\", \"mixins\": [\"GoneMixin\", \"TabMixin\"]}",
                "mixmod/GoneMixin.class", tabMixin("mixmod/GoneMixin", "net.minecraft.class_9999"),
                "mixmod/TabMixin.class", tabMixin("mixmod/TabMixin", "net.minecraft.class_1761$class_7913")));
        // The host's part before the transformation service starts.
        MixinBootstrap.init();
        // Points FML's paths at the temporary folder; FabricLoader's game dir is later expected to
        // equal this path.
        FMLPaths.loadAbsolutePaths(gameDir);
        // Registers one NeoForge mod, neomod, whose config answers displayURL. Later tests expect
        // FabricLoader to report it after the Fabric mods.
        ModList.of(List.of(neoForgeMod("neomod")));

        // init runs first, so its output, including the mixin audit, is kept apart from what
        // propagateErrors prints after it.
        loaded = logOf(InsanityEarlyLoader::init);
        reported = logOf(InsanityEarlyLoader::propagateErrors);
    }

    /**
     * Swaps System.err for an in-memory stream while action runs, and returns what was written,
     * decoded with the platform charset.
     */
    static String logOf(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so println output reaches the buffer without an explicit flush.
        System.setErr(new PrintStream(log, true));
        try {
            action.run();
        } finally {
            // Restored in finally, so a throwing action does not leave later output going to the
            // buffer.
            System.setErr(err);
        }
        return log.toString();
    }

    @Test
    void discoveryReadsFabricModJsonAndSkipsJarsItCannotRead() {
        List<InsanityEarlyLoader.FabricModCandidate> mods = InsanityEarlyLoader.getDiscoveredMods();

        // The expected order follows the jar file names. b-broken.jar drops out because its JSON
        // cannot be parsed, and c-neoforge.jar because it has no fabric.mod.json.
        assertEquals(List.of("testmod", "sample", "mixmod"), mods.stream().map(InsanityEarlyLoader.FabricModCandidate::id).toList());
        InsanityEarlyLoader.FabricModCandidate mod = mods.get(0);
        // The object entry is reduced to its "value" string and sits after the class entry.
        assertEquals(List.of("dev.velvevia.service.EarlyLoaderTest$Main", "dev.velvevia.service.EarlyLoaderTest::init"),
                mod.entrypoints().get("main"));
        // The object form contributes its "config" name, and the client-only config is still
        // listed.
        assertEquals(List.of("testmod.mixins.json", "testmod.client.mixins.json"), mod.mixinConfigs());
        assertEquals("Test Mod", mod.name());
        assertEquals("testmod.accesswidener", mod.accessWidener());
        // containsAll rather than equality, because the registered set also holds configs from
        // other mods such as mixmod.
        assertTrue(InsanityMixinBootstrap.getRegisteredConfigs().containsAll(List.of("insanity_wrapper.mixins.json", "testmod.mixins.json", "testmod.client.mixins.json")));
        assertTrue(reported.contains("b-broken.jar"), reported);
    }

    /**
     * Each step names its output after its input, so the processed jar's name shows the order;
     * the candidate points at it, outside the mods folder, and the marker lists it.
     */
    @Test
    void pipelineProcessesEachModInOrderAndWritesTheMarker() throws Exception {
        // Index 1 is sample, following the discovery order.
        Path processed = InsanityEarlyLoader.getDiscoveredMods().get(1).jarPath();
        // Each step names its output after its input plus a suffix. Read left to right, this name
        // lists: lattice pre-remap, remap, lattice compat, fb compat, modmenu compat, widener.
        String name = "flashback-sample-lattice-pre-remap-remapped-lattice-compat-fb-compat-modmenu-compat-aw.jar";

        // The candidate points at the copy under .insanity-wrapper, not at the original in mods.
        assertEquals(gameDir.resolve(".insanity-wrapper").resolve(name), processed);
        // Each marker line is expected to hold a mod id, a space, and the processed file name.
        assertTrue(Files.readAllLines(gameDir.resolve("mods/.insanity-remapped")).contains("sample " + name));
        // Exactly two access transformer files are expected after the single loader run.
        assertEquals(2, Files.list(gameDir.resolve(".insanity-wrapper/access_transformers")).count());
        // Remapped, then its widened field read through ReflectionHelper.
        assertSame(CreativeModeTabs.INGREDIENTS, TestJars.run(TestJars.load(processed, "willow/Sample"), null, "key"));
        // Its intermediary widener's access transformer, in the game's names.
        assertTrue(Files.readAllLines(gameDir.resolve(".insanity-wrapper/access_transformers/" + name.replace(".jar", "_at.cfg")))
                .contains("public net.minecraft.world.item.CreativeModeTabs INGREDIENTS"));
    }

    @Test
    void fabricModMixinIsPatchedRegisteredAndApplied() throws Exception {
        // Index 2 is mixmod; the "-mixin-patched" suffix shows the patch step handled its jar.
        Path processed = InsanityEarlyLoader.getDiscoveredMods().get(2).jarPath();
        assertTrue(processed.getFileName().toString().endsWith("-mixin-patched.jar"), processed.toString());
        // Registered under its original config name, even though the jar was rewritten.
        assertTrue(InsanityMixinBootstrap.isConfigRegistered("mixmod.mixins.json"));

        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        // The processed jar goes on a child loader that is set as the thread's context loader
        // while the mixed-in builder is created and called. The finally restores the previous
        // loader even if the call throws.
        try (URLClassLoader game = new URLClassLoader(new URL[] {processed.toUri().toURL()}, loader)) {
            thread.setContextClassLoader(game);
            Class<?> builder = TestJars.mixedIn("net.minecraft.world.item.CreativeModeTab$Builder");
            // Cleared right before the call, so only the handler's entry is counted.
            CALLS.clear();
            // Calls title on a fresh builder. The head injection should add "mixin" before the
            // method body runs.
            builder.getMethod("title", Component.class).invoke(builder.getConstructor().newInstance(), Component.literal("Tab"));
        } finally {
            thread.setContextClassLoader(loader);
        }
        // Exactly one "mixin" shows that TabMixin's intermediary selector matched; GoneMixin
        // contributed nothing.
        assertEquals(List.of("mixin"), CALLS);
    }

    @Test
    void mixinWhoseTargetTheGameLacksIsLeftOutOfItsConfigAndTheAuditShown() throws Exception {
        // Reads the rewritten config back out of mixmod's processed jar. Only TabMixin is expected
        // to remain in the mixins array.
        try (JarFile jar = new JarFile(InsanityEarlyLoader.getDiscoveredMods().get(2).jarPath().toFile())) {
            assertEquals("[\"TabMixin\"]", JsonParser.parseString(new String(jar.getInputStream(jar.getEntry("mixmod.mixins.json")).readAllBytes())).getAsJsonObject().get("mixins").toString());
        }
        // The audit is printed during init, so it is searched for in loaded, not reported.
        assertTrue(loaded.contains("=== Mixin Patch Audit ===") && loaded.contains("Target class net/minecraft/class_9999 is not in the game"), loaded);
    }

    @Test
    void mainEntrypointsRunOnceAtCommonSetupWithTheRegistriesOpen() {
        BuiltInRegistries.bootStrap();
        CALLS.clear();
        // Posts common setup twice and runs the queued work after each post. The main entrypoints
        // must run only the first time, so CALLS ends with "class" and "method" once each.
        for (int setup = 0; setup < 2; setup++) {
            FMLCommonSetupEvent event = TestGame.MOD_BUS.post(new FMLCommonSetupEvent());
            event.getQueuedWork().forEach(Runnable::run);
        }

        assertEquals(List.of("class", "method"), CALLS);
        assertTrue(BuiltInRegistries.ITEM.keySet().contains(Identifier.fromNamespaceAndPath("testmod", "thing")));
        // After setup, the item registry is expected to refuse a new entry with
        // IllegalStateException, while the entrypoint's registration above went through.
        assertThrows(IllegalStateException.class, () -> Registry.register(BuiltInRegistries.ITEM, "late", new Item(new Item.Properties())));
    }

    @Test
    void clientEntrypointsAfterOneWhoseClassFailsToInitializeStillRun() {
        BuiltInRegistries.bootStrap();
        CALLS.clear();
        // Broken's class fails to initialize, so only Client adds to CALLS, and the failure does
        // not stop the call.
        VelveVia.invokeClientEntrypoints();

        assertEquals(List.of("client"), CALLS);
    }

    @Test
    void fabricLoaderAnswersForFabricAndNeoForgeMods() {
        FabricLoader loader = FabricLoader.getInstance();

        assertTrue(loader.isModLoaded("testmod"));
        assertTrue(loader.isModLoaded("neomod"));
        assertFalse(loader.isModLoaded("broken"));
        // The version string "2.1.0" from fabric.mod.json comes back unchanged through the
        // SemanticVersion view.
        assertEquals("2.1.0", loader.getModContainer("testmod").orElseThrow().getMetadata().getVersion().getFriendlyString());
        // The single "icon" string is returned for the requested size of 16.
        assertEquals(Optional.of("assets/testmod/icon.png"), loader.getModContainer("testmod").orElseThrow().getMetadata().getIconPath(16));
        // All three Fabric mods come first, in discovery order, and the NeoForge mod follows.
        assertEquals(List.of("testmod", "sample", "mixmod", "neomod"), loader.getAllMods().stream().map(m -> m.getMetadata().getId()).toList());
        List<EntrypointContainer<ModInitializer>> entrypoints = loader.getEntrypointContainers("main", ModInitializer.class);
        assertEquals("testmod", entrypoints.get(0).getProvider().getMetadata().getId());
        // Compared after toAbsolutePath and normalize, so a relative or unnormalized form of the
        // same folder would still match.
        assertEquals(gameDir.toAbsolutePath().normalize(), loader.getGameDir());
    }

    @Test
    void neoForgeModConfigValueReportedAsCustomValueCanBeRead() {
        ModMetadata neomod = FabricLoader.getInstance().getModContainer("neomod").orElseThrow().getMetadata();

        // neomod's config answers only displayURL, and the metadata is expected to expose that as
        // a custom value.
        assertTrue(neomod.containsCustomValue("displayURL"));
        assertNotNull(neomod.getCustomValue("displayURL"));
    }

    @Test
    void semanticVersionKeepsBuildDigitsOutOfThePatch() throws Exception {
        // "+45" is build metadata and must not be read into the patch number.
        SemanticVersion version = SemanticVersion.parse("1.2.3+45");

        // Component 2 is the patch, so it must be 3, not 345 or 45.
        assertEquals(3, version.getVersionComponent(2));
        // The comparison is numeric: 3 < 10, although "3" sorts after "10" as text.
        assertTrue(version.compareTo(SemanticVersion.parse("1.2.10")) < 0);
    }

    @Test
    void dataRunWritesWhatTheModsProvidersCollect() throws Exception {
        // Output goes to generated under the temporary game dir.
        DataGenerator generator = new DataGenerator(gameDir.resolve("generated"));
        // Posting GatherDataEvent on the mod bus is what leads to testmod's datagen entrypoint
        // filling this generator.
        TestGame.MOD_BUS.post(new GatherDataEvent(generator, CompletableFuture.completedFuture(null)));

        // LinkedHashMap keeps the insertion order, because run's returned paths are compared as an
        // ordered list. The empty recipe provider adds nothing to that list.
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("assets/testmod/lang/en_us.json", "{'item.testmod.thing': 'Thing', 'testmod.tab': 'Test Tab'}");
        expected.put("data/testmod/recipe/sticks.json", "{'type': 'minecraft:stonecutting', 'ingredient': 'minecraft:honeycomb', 'result': {'id': 'minecraft:stick', 'count': 2}}");
        expected.put("data/testmod/recipe/beans.json", "{'type': 'minecraft:stonecutting', 'group': 'food', 'ingredient': ['minecraft:stick', 'minecraft:honeycomb'], 'result': {'id': 'minecraft:cocoa_beans', 'count': 1}}");
        expected.put("data/testmod/advancement/root.json", "{'sends_telemetry_event': false}");
        expected.put("data/testmod/advancement/next.json", "{'parent': 'testmod:root', 'sends_telemetry_event': true}");
        expected.put("assets/testmod/notes/first.json", "'Hello'");
        expected.put("assets/testmod/notes/second.json", "'World'");
        expected.put("data/testmod/damage_type/sting.json", "{'message_id': 'sting', 'exhaustion': 0.1}");
        expected.put("data/testmod/damage_type/burn.json", "{'message_id': 'burn', 'exhaustion': 0.5}");
        // run is expected to return exactly nine paths, one per expected file, in provider order.
        assertEquals(expected.keySet().stream().map(path -> gameDir.resolve("generated").resolve(path)).toList(), generator.run());
        for (Map.Entry<String, String> file : expected.entrySet()) {
            // Both sides are parsed with Gson's lenient parser, which accepts the single quotes.
            // The trees are compared as values, so whitespace and key order do not matter.
            assertEquals(JsonParser.parseString(file.getValue()), JsonParser.parseString(Files.readString(gameDir.resolve("generated").resolve(file.getKey()))), file.getKey());
        }
    }

    @Test
    void accessWidenersFedByTheEarlyLoaderAreAppliedOnceModsAreLoaded() {
        // Wideners for ServerLevel are already held after init, before any load-complete event.
        assertTrue(AccessWidenerProcessor.hasWideners("net.minecraft.server.level.ServerLevel"));

        // The applying step's message is captured from stderr while FMLLoadCompleteEvent is
        // posted.
        String log = logOf(() -> TestGame.MOD_BUS.post(new FMLLoadCompleteEvent()));
        // testmod's two entries and sample's intermediary entry, in Mojang names, apply; the missing field fails.
        assertTrue(log.contains("Applied 3 access wideners (1 failed)"), log);
    }

    /**
     * A minimal IModInfo for ModList.of. It has a fixed version "1.0", no logo and a null owning
     * file. Its config answers only displayURL, with a value built from the id.
     */
    private static IModInfo neoForgeMod(String id) {
        return new IModInfo() {
            public String getModId() { return id; }
            public String getDisplayName() { return id; }
            public String getVersion() { return "1.0"; }
            public String getDescription() { return ""; }
            public IConfigurable getConfig() { return new IConfigurable() {
                @SuppressWarnings("unchecked")
                public <T> Optional<T> getConfigElement(String... key) {
                    // Only key[0] is checked; any other key gives an empty Optional. The unchecked
                    // cast is safe for the caller only if it asks for a String.
                    return key[0].equals("displayURL") ? Optional.of((T) ("https://example.org/" + id)) : Optional.empty();
                }
            }; }
            public Optional<String> getLogoFile() { return Optional.empty(); }
            public IModFileInfo getOwningFile() { return null; }
        };
    }
}
