/*
 * Tests the intermediary-to-Mojang remapping at three levels: the joined name tables in
 * UniversalMappings, FabricRemapper's single-name helpers, and whole-jar remapping of bytecode and
 * mixin annotations. The mappings are installed once before all tests, and the later tests call
 * the static helpers and remapJar with no setup of their own. The last test loads and runs a
 * remapped class against the Mojang-named game classes on the classpath. A wrong name there fails
 * when the class links, not in a string comparison.
 */
package dev.velvevia.remapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.velvevia.TestJars;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.CreativeModeTabs;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Handle;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;

/**
 * Intermediary to Mojang names over the stubs' mapping pair (stubs/mappings), as a start loads
 * it from the mapping cache.
 */
class FabricRemapperTest {
    private static final String REGISTER = "(Lnet/minecraft/class_2378;Lnet/minecraft/class_2960;Ljava/lang/Object;)Ljava/lang/Object;";
    private static final String MOJANG_REGISTER = "(Lnet/minecraft/core/Registry;Lnet/minecraft/resources/Identifier;Ljava/lang/Object;)Ljava/lang/Object;";

    /**
     * Runs once for the class, before any test, because every test reads the installed mapping
     * files.
     */
    @BeforeAll
    static void mappings() throws Exception {
        TestJars.installMappings();
    }

    @Test
    void joinsIntermediaryAndProGuardTreesThroughTheObfuscatedNames() throws Exception {
        UniversalMappings mappings = new UniversalMappings("1.21.11");
        mappings.init();
        // A nested name comes back with both its outer and inner parts in Mojang form, still
        // joined by $.
        assertEquals("net/minecraft/world/item/CreativeModeTab$Output", mappings.mapClass("net/minecraft/class_1761$class_7704"));
        // Method and field lookups take the intermediary owner and descriptor along with the name.
        assertEquals("register", mappings.mapMethod("net/minecraft/class_2378", "method_10230", REGISTER));
        assertEquals("INGREDIENTS", mappings.mapField("net/minecraft/class_7706", "field_41062", "Lnet/minecraft/class_5321;"));
        // A class outside the mappings is returned unchanged.
        assertEquals("willow/Mine", mappings.mapClass("willow/Mine"));
    }

    @Test
    void remapsSingleNamesAndLeavesUnknownOnes() {
        // These helpers take bare names with no owner.
        assertEquals("net/minecraft/world/item/Item", FabricRemapper.remapClassName("net/minecraft/class_1792"));
        // A dotted name comes back dotted.
        assertEquals("net.minecraft.world.item.Item$Properties", FabricRemapper.remapClassName("net.minecraft.class_1792$class_1793"));
        assertEquals("translatable", FabricRemapper.remapMethodName("method_43471"));
        assertEquals("ITEM", FabricRemapper.remapFieldName("field_41178"));
        assertEquals(MOJANG_REGISTER, FabricRemapper.remapDescriptor(REGISTER));
        // A name absent from the mappings is returned as given.
        assertEquals("method_1", FabricRemapper.remapMethodName("method_1"));
    }

    @Test
    void remapsAModJarWithOverridesLambdasAndMixinAnnotations(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        // ModItem holds the instruction kinds to rename: a static field read, a lambda
        // invokedynamic, and an interface-flagged static call. It also holds an override of an
        // inherited method.
        ClassWriter item = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        item.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, "willow/ModItem", null, "net/minecraft/class_1792", null);
        MethodVisitor key = item.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "key", "()Ljava/lang/Object;", null, null);
        key.visitFieldInsn(Opcodes.GETSTATIC, "net/minecraft/class_7706", "field_41062", "Lnet/minecraft/class_5321;");
        // The invokedynamic name is a method of the interface its descriptor returns, so its new
        // name, accept, comes from that owner.
        key.visitInvokeDynamicInsn("method_51357", "()Lnet/minecraft/class_1761$class_7914;", new Handle(Opcodes.H_INVOKESTATIC,
                "java/lang/invoke/LambdaMetafactory", "metafactory", "(Ljava/lang/invoke/MethodHandles$Lookup;Ljava/lang/String;Ljava/lang/invoke/MethodType;Ljava/lang/invoke/MethodType;Ljava/lang/invoke/MethodHandle;Ljava/lang/invoke/MethodType;)Ljava/lang/invoke/CallSite;", false));
        key.visitInsn(Opcodes.POP);
        // The final true marks the owner as an interface.
        key.visitMethodInsn(Opcodes.INVOKESTATIC, "net/minecraft/class_2378", "method_10230", REGISTER, true);
        key.visitInsn(Opcodes.ARETURN);
        key.visitMaxs(0, 0);
        // An override, in the mod's own class, of the method_8389 Item inherits from ItemLike.
        MethodVisitor asItem = item.visitMethod(Opcodes.ACC_PUBLIC, "method_8389", "()Lnet/minecraft/class_1792;", null, null);
        asItem.visitVarInsn(Opcodes.ALOAD, 0);
        asItem.visitInsn(Opcodes.ARETURN);
        asItem.visitMaxs(0, 0);
        ClassWriter mixin = new ClassWriter(0);
        mixin.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, "willow/ItemMixin", null, "java/lang/Object", null);
        AnnotationVisitor targets = mixin.visitAnnotation("Lorg/spongepowered/asm/mixin/Mixin;", false).visitArray("value");
        targets.visit(null, Type.getType("Lnet/minecraft/class_1792;"));
        targets.visitEnd();
        MethodVisitor handler = mixin.visitMethod(Opcodes.ACC_PRIVATE, "onAsItem", "()V", null, null);
        AnnotationVisitor inject = handler.visitAnnotation("Lorg/spongepowered/asm/mixin/injection/Inject;", false);
        AnnotationVisitor method = inject.visitArray("method");
        // The bare selector carries no owner or descriptor, so its owner comes only from the
        // @Mixin target class_1792.
        method.visit(null, "method_8389");
        method.visitEnd();
        // Here at is an array of @At annotations, so the remapper must walk into the list.
        AnnotationVisitor ats = inject.visitArray("at");
        AnnotationVisitor at = ats.visitAnnotation(null, "Lorg/spongepowered/asm/mixin/injection/At;");
        at.visit("value", "INVOKE");
        at.visit("target", "Lnet/minecraft/class_2378;method_10230" + REGISTER);
        at.visitEnd();
        ats.visitEnd();
        inject.visitEnd();
        // Writes both classes into mod.jar under their internal-name paths.
        Path jar = TestJars.jar(dir.resolve("mod.jar"), Map.of("willow/ModItem.class", item.toByteArray(), "willow/ItemMixin.class", mixin.toByteArray()));

        // The output lands in dir, named after the input's base name with -remapped added: mod.jar
        // becomes mod-remapped.jar.
        Path remapped = FabricRemapper.remapJar(jar, dir);
        assertEquals("mod-remapped.jar", remapped.getFileName().toString());
        ClassNode modItem = TestJars.read(remapped, "willow/ModItem");
        assertEquals("net/minecraft/world/item/Item", modItem.superName);
        assertEquals("asItem()Lnet/minecraft/world/item/Item;", modItem.methods.get(1).name + modItem.methods.get(1).desc);
        // The indices follow the emitted order: field read 0, lambda 1, POP 2, registry call 3.
        var code = modItem.methods.get(0).instructions;
        FieldInsnNode field = (FieldInsnNode) code.get(0);
        // Owner, name and descriptor are each remapped: class_7706 becomes CreativeModeTabs and
        // class_5321 becomes ResourceKey.
        assertEquals(List.of("net/minecraft/world/item/CreativeModeTabs", "INGREDIENTS", "Lnet/minecraft/resources/ResourceKey;"), List.of(field.owner, field.name, field.desc));
        assertEquals("accept", ((InvokeDynamicInsnNode) code.get(1)).name);
        MethodInsnNode call = (MethodInsnNode) code.get(3);
        assertEquals(List.of("net/minecraft/core/Registry", "register", MOJANG_REGISTER), List.of(call.owner, call.name, call.desc));

        ClassNode itemMixin = TestJars.read(remapped, "willow/ItemMixin");
        // Both @Inject and @Mixin were written with visible false, so they sit in
        // invisibleAnnotations.
        AnnotationNode injectNode = itemMixin.methods.get(0).invisibleAnnotations.get(0);
        // Values alternate name and value, so index 1 is method and index 3 is at.
        assertEquals(List.of("asItem"), injectNode.values.get(1));
        AnnotationNode atNode = (AnnotationNode) ((List<?>) injectNode.values.get(3)).get(0);
        assertEquals("Lnet/minecraft/core/Registry;register" + MOJANG_REGISTER, atNode.values.get(3));
        // Type constants inside the @Mixin value array are remapped as well.
        assertEquals(List.of(Type.getType("Lnet/minecraft/world/item/Item;")), itemMixin.invisibleAnnotations.get(0).values.get(1));
    }

    @Test
    void aRemappedClassLinksToTheMojangNamedGame(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        // Reader's static key returns the intermediary-named field.
        byte[] reader = TestJars.type("willow/Reader", "java/lang/Object", "key", "()Ljava/lang/Object;", mv -> {
            mv.visitFieldInsn(Opcodes.GETSTATIC, "net/minecraft/class_7706", "field_41062", "Lnet/minecraft/class_5321;");
            mv.visitInsn(Opcodes.ARETURN);
        });
        Path remapped = FabricRemapper.remapJar(TestJars.jar(dir.resolve("reader.jar"), Map.of("willow/Reader.class", reader)), dir);
        // key is invoked statically with a null receiver. Equality with the real constant shows
        // the remapped field reference resolved against the Mojang-named CreativeModeTabs.
        assertEquals(CreativeModeTabs.INGREDIENTS, TestJars.run(TestJars.load(remapped, "willow/Reader"), null, "key"));
    }
}
