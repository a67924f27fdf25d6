/*
 * Checks the transformation service as the host would load it. A static setup writes options.txt
 * into a temporary game directory, points the gameDir system property at it and constructs the
 * service once, so every test sees what construction did. The tests read back the rewritten
 * options file and check the context class loader of new fork-join workers. They also call onLoad
 * on a second instance and read the launch plugin map's order by reflection.
 */
package dev.velvevia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import cpw.mods.modlauncher.LaunchPluginHandler;
import cpw.mods.modlauncher.Launcher;
import cpw.mods.modlauncher.api.NamedPath;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

/**
 * The transformation service as the host loads it: its early fixes run when the class loads, and
 * onLoad places the launch plugin right after Mixin's.
 */
class TransformationServiceTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void load() throws Exception {
        // The second key_key.jump line repeats a key that is already bound, and key_broken has no
        // colon. The expected file drops only the repeat and keeps the line without a colon as
        // written.
        Files.write(gameDir.resolve("options.txt"), List.of("version:4440", "key_key.jump:key.keyboard.space",
                "key_key.sneak:key.keyboard.left.shift", "key_key.jump:key.keyboard.j", "key_broken"));
        // Set before construction so that the early fixes find options.txt under this temporary
        // directory.
        System.setProperty("gameDir", gameDir.toString());
        new InsanityTransformationService();
    }

    @Test
    void duplicateKeyLinesLeaveOptionsKeepingTheFirst() throws Exception {
        assertEquals(List.of("version:4440", "key_key.jump:key.keyboard.space", "key_key.sneak:key.keyboard.left.shift", "key_broken"),
                Files.readAllLines(gameDir.resolve("options.txt")));
    }

    @Test
    void forkJoinWorkersGetTheContextClassLoaderOfTheThreadThatMadeThem() throws Exception {
        // A new loader whose parent is the test's own loader, so the identity check can tell it
        // from any loader a worker might otherwise carry.
        ClassLoader game = new URLClassLoader(new URL[0], getClass().getClassLoader());
        Thread.currentThread().setContextClassLoader(game);

        // The pool is made after the context loader is set, and its worker must report that same
        // loader.
        assertSame(game, new ForkJoinPool(1).submit(() -> Thread.currentThread().getContextClassLoader()).get());
    }

    @Test
    void launchPluginGoesRightAfterMixinsOthersKeepTheirOrder() throws Exception {
        // A LinkedHashMap keeps insertion order, so mixin starts in second place and the assertion
        // can show that it moved.
        Map<String, ILaunchPluginService> plugins = new LinkedHashMap<>();
        for (String name : List.of("accesstransformer", "mixin", "runtimedistcleaner")) {
            plugins.put(name, plugin(name));
        }
        LaunchPluginHandler handler = new LaunchPluginHandler(plugins);
        // onLoad takes no handler argument, so a Launcher is built around this handler first.
        new Launcher(handler);

        // A second instance, since the static setup's construction already ran the early fixes.
        // onLoad gets a null environment and an empty set of other services.
        new InsanityTransformationService().onLoad(null, Set.of());
        // The handler's map is private, so it is read by reflection.
        Field field = LaunchPluginHandler.class.getDeclaredField("plugins");
        field.setAccessible(true);
        // Starting from accesstransformer, mixin, runtimedistcleaner, mixin moves to the front
        // with the plugin right behind it. The other two keep their relative order.
        assertEquals(List.of("mixin", InsanityLaunchPlugin.NAME, "accesstransformer", "runtimedistcleaner"),
                List.copyOf(((Map<?, ?>) field.get(handler)).keySet()));
    }

    private static ILaunchPluginService plugin(String name) {
        // Handles no class in any phase and does nothing on launch, so only its name matters to
        // the ordering.
        return new ILaunchPluginService() {
            public String name() { return name; }
            public EnumSet<Phase> handlesClass(Type classType, boolean isEmpty) { return EnumSet.noneOf(Phase.class); }
            public int processClassWithFlags(Phase phase, ClassNode classNode, Type classType, String reason) { return 0; }
            public void initializeLaunch(ITransformerLoader transformerLoader, NamedPath[] specialPaths) { }
        };
    }
}
