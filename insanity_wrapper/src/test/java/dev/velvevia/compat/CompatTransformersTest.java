package dev.velvevia.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.velvevia.TestJars;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.metadata.ContactInformation;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.MethodInsnNode;

/**
 * Each compatibility transformer on a small jar holding the calls it rewrites.
 */
class CompatTransformersTest {
    @TempDir
    Path dir;

    private MethodInsnNode firstCall(Path jar, String className) throws Exception {
        return (MethodInsnNode) TestJars.read(jar, className).methods.get(1).instructions.get(0).getNext();
    }

    @Test
    void latticeRenamesCycleButtonBeforeRemappingAndVoidsDrawStringAfter() throws Exception {
        Path jar = TestJars.jar(dir.resolve("lattice.jar"), Map.of(
                "willow/Buttons.class", TestJars.type("willow/Buttons", "java/lang/Object", "on", "(Ljava/lang/Object;)V", mv -> {
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, "net/minecraft/class_4495", "method_32613", "(Ljava/lang/Object;)Ljava/lang/Object;", false);
                    mv.visitInsn(Opcodes.POP);
                    mv.visitInsn(Opcodes.RETURN);
                }),
                "com/moulberry/lattice/Draw.class", TestJars.type("com/moulberry/lattice/Draw", "java/lang/Object", "draw", "(Lnet/minecraft/client/gui/GuiGraphics;)I", mv -> {
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "net/minecraft/client/gui/GuiGraphics", "drawString", "()I", false);
                    mv.visitInsn(Opcodes.IRETURN);
                })));
        Path pre = LatticeCompatibilityTransformer.preRemappingTransform(jar, dir);
        assertEquals("onOffBuilder", firstCall(pre, "willow/Buttons").name);
        MethodInsnNode draw = firstCall(LatticeCompatibilityTransformer.transformJar(pre, dir), "com/moulberry/lattice/Draw");
        assertEquals("()V", draw.desc);
        assertEquals(Opcodes.ICONST_0, draw.getNext().getOpcode());
    }

    @Test
    void flashbackRoutesRenderPipelineRegistrationThroughItsHelper() throws Exception {
        Path jar = TestJars.jar(dir.resolve("flashback-1.0.jar"), Map.of("willow/Pipes.class",
                TestJars.type("willow/Pipes", "java/lang/Object", "add", "(Lcom/mojang/blaze3d/pipeline/RenderPipeline;)Ljava/lang/Object;", mv -> {
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, "net/minecraft/client/renderer/RenderPipelines", "register",
                            "(Lcom/mojang/blaze3d/pipeline/RenderPipeline;)Lcom/mojang/blaze3d/pipeline/RenderPipeline;", false);
                    mv.visitInsn(Opcodes.ARETURN);
                })));
        Path patched = FlashbackCompatibilityTransformer.transformJar(jar, dir);
        assertEquals("flashback-1.0-fb-compat.jar", patched.getFileName().toString());
        MethodInsnNode call = firstCall(patched, "willow/Pipes");
        assertEquals(List.of("dev/velvevia/compat/FlashbackReflectionHelper", "registerRenderPipeline"), List.of(call.owner, call.name));
        Path other = dir.resolve("other.jar");
        assertSame(other, FlashbackCompatibilityTransformer.transformJar(other, dir));
    }

    @Test
    void flashbackEncodeHelperSkipsAPacketWithASectionSignAndTheBytesItWrote() {
        ByteBuf buffer = Unpooled.buffer().writeBytes("kept".getBytes(StandardCharsets.UTF_8));
        StreamCodec<ByteBuf, String> codec = new StreamCodec<>() {
            public String decode(ByteBuf in) {
                return in.toString(StandardCharsets.UTF_8);
            }

            public void encode(ByteBuf out, String text) {
                out.writeCharSequence(text, StandardCharsets.UTF_8);
                if (text.contains("\u00a7")) throw new IllegalStateException("Disallowed chat character in: " + text);
            }
        };
        FlashbackReflectionHelper.safeEncodePacket(codec, buffer, "\u00a7aHi");
        assertEquals("kept", buffer.toString(StandardCharsets.UTF_8));
    }

    @Test
    void modMenuDropsTheIconNullCheckAndAddsContactReturningEmpty() throws Exception {
        String fabricMod = "com/terraformersmc/modmenu/util/mod/fabric/FabricMod";
        Path jar = TestJars.jar(dir.resolve("modmenu.jar"), Map.of(fabricMod + ".class",
                TestJars.type(fabricMod, "java/lang/Object", "getIcon", "(Ljava/lang/Object;)Ljava/lang/Object;", mv -> {
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, "java/util/Objects", "requireNonNull", "(Ljava/lang/Object;)Ljava/lang/Object;", false);
                    mv.visitInsn(Opcodes.ARETURN);
                })));
        Class<?> type = TestJars.load(ModMenuCompatibilityTransformer.transformJar(jar, dir), fabricMod);
        assertNull(TestJars.run(type, null, "getIcon", (Object) null));
        assertSame(ContactInformation.EMPTY, TestJars.run(type, type.getConstructor().newInstance(), "getContact"));
    }
}
