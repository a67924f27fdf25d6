/*
 * Checks how MixinPatchTransformer rewrites a mixin's @Redirect selector and @At target, and when
 * it marks the mixin disabled. mixin builds the class bytes, transform rewrites them, and values
 * reads back only the two rewritten strings. The class lookup and mapping provider given to the
 * constructor decide the outcome, and an empty lookup means the target class is absent.
 */
package dev.velvevia.patch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * The patch rules on a mixin into CycleButton, a class the game lacks here.
 */
class MixinPatchTransformerTest {
    private static final String DRAW_INT = "Lnet/minecraft/client/gui/GuiGraphics;drawString(Ljava/lang/String;III)I";

    private static byte[] mixin(String selector, String atTarget) {
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, "mod/CycleMixin", null, "java/lang/Object", null);
        AnnotationVisitor targets = writer.visitAnnotation("Lorg/spongepowered/asm/mixin/Mixin;", false).visitArray("targets");
        targets.visit(null, "net.minecraft.client.gui.components.CycleButton");
        targets.visitEnd();
        MethodVisitor handler = writer.visitMethod(Opcodes.ACC_PRIVATE, "handler", "()V", null, null);
        // The true flag makes @Redirect runtime-visible, unlike @Mixin, so values finds it in
        // visibleAnnotations.
        AnnotationVisitor redirect = handler.visitAnnotation("Lorg/spongepowered/asm/mixin/injection/Redirect;", true);
        AnnotationVisitor method = redirect.visitArray("method");
        method.visit(null, selector);
        method.visitEnd();
        AnnotationVisitor at = redirect.visitAnnotation("at", "Lorg/spongepowered/asm/mixin/injection/At;");
        at.visit("value", "INVOKE");
        at.visit("target", atTarget);
        at.visitEnd();
        redirect.visitEnd();
        handler.visitEnd();
        return writer.toByteArray();
    }

    private static List<Object> values(byte[] mixin) {
        ClassNode node = new ClassNode();
        new ClassReader(mixin).accept(node, 0);
        AnnotationNode redirect = node.methods.get(0).visibleAnnotations.get(0);
        return List.of(redirect.values.get(1), ((AnnotationNode) redirect.values.get(3)).values.get(3));
    }

    @Test
    void lateGameApiChangesAreMendedAndMixinsOfMissingTargetsMarkedDisabled() {
        MixinPatchTransformer transformer = new MixinPatchTransformer(name -> Optional.empty(), null);

        byte[] patched = transformer.transform(mixin("method_32613(Z)V", DRAW_INT));

        // The selector's name changes but (Z)V stays, and drawString keeps its name while its int
        // return becomes void.
        assertEquals(List.of(List.of("onOffBuilder(Z)V"), DRAW_INT.replace(")I", ")V")), values(patched));
        // The flag is looked up by the dotted class name, not the slash form.
        assertTrue(transformer.isMixinDisabled("mod.CycleMixin"));
    }

    @Test
    void intermediarySelectorsFollowTheMappingsAndNothingElseIsRewritten() {
        PatchContext.MappingProvider mappings = new PatchContext.MappingProvider() {
            public String mapClass(String name) { return name; }
            public String mapMethod(String owner, String name, String desc) { return name.equals("method_1") ? "tick" : name; }
            public String mapField(String owner, String name, String desc) { return name; }
        };
        MixinPatchTransformer transformer = new MixinPatchTransformer(name -> Optional.of(new ClassNode()), mappings);

        assertEquals(List.of(List.of("tick"), "Lother;call()V"), values(transformer.transform(mixin("method_1", "Lother;call()V"))));
        // A selector the mappings leave unchanged makes transform return null.
        assertNull(transformer.transform(mixin("render", "Lother;call()V")));
        // Here the lookup finds a class, so the mixin stays enabled.
        assertFalse(transformer.isMixinDisabled("mod.CycleMixin"));
    }
}
