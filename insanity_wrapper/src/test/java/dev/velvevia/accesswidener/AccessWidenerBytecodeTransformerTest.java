package dev.velvevia.accesswidener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.velvevia.TestJars;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.MethodInsnNode;

/**
 * An intermediary access widener, remapped to Mojang names, turns a remapped mod's accesses to
 * its members into ReflectionHelper calls that still reach them.
 */
class AccessWidenerBytecodeTransformerTest {
    @Test
    void rewritesWidenedFieldAndMethodAccessesIntoReflection(@TempDir Path dir) throws Exception {
        TestJars.installMappings();
        Path jar = TestJars.jar(dir.resolve("mod-remapped.jar"), Map.of(
                "mod.accesswidener", """
                        accessWidener v2 intermediary
                        accessible field net/minecraft/class_7706 field_41062 Lnet/minecraft/class_5321;
                        accessible method net/minecraft/class_1792 method_8389 ()Lnet/minecraft/class_1792;
                        """,
                "willow/Key.class", TestJars.type("willow/Key", "java/lang/Object", "key", "()Ljava/lang/Object;", mv -> {
                    mv.visitFieldInsn(Opcodes.GETSTATIC, "net/minecraft/world/item/CreativeModeTabs", "INGREDIENTS", "Lnet/minecraft/resources/ResourceKey;");
                    mv.visitInsn(Opcodes.ARETURN);
                }),
                "willow/Use.class", TestJars.type("willow/Use", "java/lang/Object", "use", "(Lnet/minecraft/world/item/Item;)Ljava/lang/Object;", mv -> {
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "net/minecraft/world/item/Item", "asItem", "()Lnet/minecraft/world/item/Item;", false);
                    mv.visitInsn(Opcodes.ARETURN);
                })));
        AccessWidenerBytecodeTransformer.parseAccessWidener(jar, "mod.accesswidener");
        Path out = AccessWidenerBytecodeTransformer.transformJar(jar, dir);
        assertEquals("mod-aw.jar", out.getFileName().toString());
        assertTrue(Arrays.stream(TestJars.read(out, "willow/Use").methods.get(1).instructions.toArray())
                .anyMatch(insn -> insn instanceof MethodInsnNode call && call.name.equals("invokeWidened")));
        assertSame(CreativeModeTabs.INGREDIENTS, TestJars.run(TestJars.load(out, "willow/Key"), null, "key"));
        Item item = new Item(new Item.Properties());
        assertSame(item, TestJars.run(TestJars.load(out, "willow/Use"), null, "use", item));
    }

    @Test
    void extendableEntriesDropFinalInTheAccessTransformer(@TempDir Path dir) throws Exception {
        Path jar = TestJars.jar(dir.resolve("mod.jar"), Map.of("mod.accesswidener", """
                accessWidener v2 named
                extendable class net/minecraft/world/item/Item
                extendable method net/minecraft/world/item/Item asItem ()Lnet/minecraft/world/item/Item;
                """));
        AccessTransformerGenerator.init(dir);
        assertEquals(List.of("public-f net.minecraft.world.item.Item", "public-f net.minecraft.world.item.Item asItem()Lnet/minecraft/world/item/Item;"),
                Files.readAllLines(AccessTransformerGenerator.processModJar(jar, "mod.accesswidener")).subList(3, 5));
    }

    static class Counter {
        static final long TOTAL = Long.parseLong("1");
        final int count = Integer.parseInt("1");
        final String name = "one";
    }

    @Test
    void finalFieldsAreWrittenAsTheirOwnType() {
        Counter counter = new Counter();
        ReflectionHelper.setFieldDynamic(counter, "count", 7);
        ReflectionHelper.setFieldWidened(null, Counter.class, "TOTAL", 9L);

        assertEquals(7, ReflectionHelper.getFieldDynamic(counter, "count"));
        assertEquals(9L, ReflectionHelper.getFieldWidened(null, Counter.class, "TOTAL"));
        assertThrows(RuntimeException.class, () -> ReflectionHelper.setFieldWidened(counter, Counter.class, "name", 5));
    }
}
