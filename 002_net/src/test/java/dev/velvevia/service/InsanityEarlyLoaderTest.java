package dev.velvevia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.velvevia.TestJars;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.CreativeModeTabs;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.Opcodes;

/**
 * A discovered mod goes through the per-jar pipeline in order (each step names its output after
 * its input), its candidate then points at the processed jar outside the mods folder, and the
 * marker lists it. Run without init(), whose mixin registration needs the host's Mixin service.
 */
class InsanityEarlyLoaderTest {
    @Test
    void processesEachModInPipelineOrderAndWritesTheMarker(@TempDir Path gameDir) throws Exception {
        TestJars.installMappings();
        TestJars.jar(gameDir.resolve("mods/flashback-sample.jar"), Map.of(
                "fabric.mod.json", "{\"id\": \"sample\", \"accessWidener\": \"sample.accesswidener\"}",
                "sample.accesswidener", "accessWidener v2 intermediary\naccessible field net/minecraft/class_7706 field_41062 Lnet/minecraft/class_5321;\n",
                "willow/Sample.class", TestJars.type("willow/Sample", "java/lang/Object", "key", "()Ljava/lang/Object;", mv -> {
                    mv.visitFieldInsn(Opcodes.GETSTATIC, "net/minecraft/class_7706", "field_41062", "Lnet/minecraft/class_5321;");
                    mv.visitInsn(Opcodes.ARETURN);
                }),
                "willow/Pipes.class", TestJars.type("willow/Pipes", "java/lang/Object", "add", "(Lcom/mojang/blaze3d/pipeline/RenderPipeline;)Ljava/lang/Object;", mv -> {
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, "net/minecraft/client/renderer/RenderPipelines", "register",
                            "(Lcom/mojang/blaze3d/pipeline/RenderPipeline;)Lcom/mojang/blaze3d/pipeline/RenderPipeline;", false);
                    mv.visitInsn(Opcodes.ARETURN);
                })));

        InsanityEarlyLoader.loadMods(gameDir);

        Path processed = InsanityEarlyLoader.getDiscoveredMods().get(0).jarPath();
        String name = "flashback-sample-lattice-pre-remap-remapped-lattice-compat-fb-compat-modmenu-compat-aw.jar";
        assertEquals(gameDir.resolve(".insanity-wrapper").resolve(name), processed);
        assertEquals(List.of("sample " + name), Files.readAllLines(gameDir.resolve("mods/.insanity-remapped")));
        assertEquals(1, Files.list(gameDir.resolve(".insanity-wrapper/access_transformers")).count());
        // Remapped, then its widened field read through ReflectionHelper.
        assertSame(CreativeModeTabs.INGREDIENTS, TestJars.run(TestJars.load(processed, "willow/Sample"), null, "key"));
    }
}
