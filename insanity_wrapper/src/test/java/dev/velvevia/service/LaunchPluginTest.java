/*
 * Runs InsanityLaunchPlugin and NeoForgeNetworkTransformer on game classes, either read from the
 * test class path or built with ASM. The tests check which classes the plugin claims and in which
 * phase, what processing returns, how access flags change, and how the patched bytes behave. Each
 * patched class is defined under its real name in a fresh child ClassLoader, so it lives alongside
 * the copy the test loader already holds, and verification of the new bytes happens at that point.
 */
package dev.velvevia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpw.mods.modlauncher.serviceapi.ILaunchPluginService.Phase;

import dev.velvevia.TestJars;
import dev.velvevia.transform.NeoForgeNetworkTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.EnumSet;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

/**
 * The launch plugin on the game classes it handles, as the class loader hands them to it.
 */
class LaunchPluginTest {
    /**
     * JUnit creates a new test instance per method, so each test gets its own plugin.
     */
    private final InsanityLaunchPlugin plugin = new InsanityLaunchPlugin();

    @Test
    void payloadSetupOfAConnectionWithoutChannelIsNull() throws Exception {
        String name = "net/neoforged/neoforge/network/registration/ChannelAttributes";
        // Claimed only for the AFTER phase; the false argument says the class is not empty.
        assertEquals(EnumSet.of(Phase.AFTER), plugin.handlesClass(Type.getObjectType(name), false));
        ClassNode node = process(name);
        // COMPUTE_MAXS recomputes only the sizes; the stack map frames are written from the node
        // as the plugin left them.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        byte[] bytes = writer.toByteArray();
        // defineClass is protected, hence the anonymous subclass with a define method. The child
        // loader holds the patched bytes apart from the unpatched class that its parent loaded.
        Class<?> patched = new ClassLoader(getClass().getClassLoader()) {
            Class<?> define() {
                return defineClass(name.replace('/', '.'), bytes, 0, bytes.length);
            }
        }.define();

        // getPayloadSetup is static, since it is invoked with a null receiver below.
        Method getPayloadSetup = patched.getMethod("getPayloadSetup", Connection.class);
        // A Connection built directly here has no channel, and the patched method is expected to
        // return null for it.
        assertNull(getPayloadSetup.invoke(null, new Connection(PacketFlow.SERVERBOUND)));
    }

    @Test
    void channelCheckPatchKeepsTheFramesOfABranchingPayloadSetup() throws Exception {
        String name = "net/neoforged/neoforge/network/registration/ChannelAttributes";
        // Builds a stand-alone getPayloadSetup that stores "setup" in local 1, overwrites it with
        // null only when the connection argument is null, and returns local 1. The join point
        // needs an explicit frame, which the patch has to keep consistent.
        byte[] bytes = NeoForgeNetworkTransformer.transform(TestJars.type(name, "java/lang/Object", "getPayloadSetup",
                "(Lnet/minecraft/network/Connection;)Ljava/lang/Object;", mv -> {
                    Label end = new Label();
                    mv.visitLdcInsn("setup");
                    mv.visitVarInsn(Opcodes.ASTORE, 1);
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    mv.visitJumpInsn(Opcodes.IFNONNULL, end);
                    mv.visitInsn(Opcodes.ACONST_NULL);
                    mv.visitVarInsn(Opcodes.ASTORE, 1);
                    mv.visitLabel(end);
                    // F_NEW lists the full locals, Connection and Object, with an empty stack. If
                    // the patch breaks this frame, verification fails when the class is defined.
                    mv.visitFrame(Opcodes.F_NEW, 2, new Object[] {"net/minecraft/network/Connection", "java/lang/Object"}, 0, null);
                    mv.visitVarInsn(Opcodes.ALOAD, 1);
                    mv.visitInsn(Opcodes.ARETURN);
                }));
        // Same child-loader definition as above; the bytes are verified here.
        Class<?> patched = new ClassLoader(getClass().getClassLoader()) {
            Class<?> define() {
                return defineClass(name.replace('/', '.'), bytes, 0, bytes.length);
            }
        }.define();

        // The connection is not null, so the method as built would return "setup". A null result
        // shows the inserted channel check ran first.
        assertNull(patched.getMethod("getPayloadSetup", Connection.class).invoke(null, new Connection(PacketFlow.SERVERBOUND)));
    }

    @Test
    void packagePrivateAndProtectedGameMembersBecomePublicPrivateOnesStay() {
        // ACC_SUPER without ACC_PUBLIC makes the class itself package-private, inside the
        // net/minecraft package.
        ClassNode node = new ClassNode();
        node.visit(Opcodes.V17, Opcodes.ACC_SUPER, "net/minecraft/world/Hidden", null, "java/lang/Object", null);
        // Access 0 means package-private.
        node.visitField(0, "packageField", "I", null, null);
        node.visitMethod(Opcodes.ACC_PROTECTED, "protectedMethod", "()V", null, null);
        node.visitMethod(Opcodes.ACC_PRIVATE, "privateMethod", "()V", null, null);

        // 256 is the return expected when the plugin has changed a class; the same value is
        // asserted in process.
        assertEquals(256, plugin.processClassWithFlags(Phase.AFTER, node, Type.getObjectType(node.name), "classloading"));
        assertTrue(Modifier.isPublic(node.access));
        assertTrue(Modifier.isPublic(node.fields.get(0).access));
        assertTrue(Modifier.isPublic(node.methods.get(0).access));
        assertTrue(Modifier.isPrivate(node.methods.get(1).access));
        // A class outside the game's packages is claimed in no phase.
        assertEquals(EnumSet.noneOf(Phase.class), plugin.handlesClass(Type.getObjectType("com/example/Mod"), false));
    }

    /**
     * Reads the real class file from the test class path into a node, runs the plugin on it and
     * returns the modified node.
     */
    private ClassNode process(String internalName) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(internalName + ".class")) {
            new ClassReader(in).accept(node, 0);
        }
        // Fails here if the plugin leaves the class unchanged, before any bytes are written.
        assertEquals(256, plugin.processClassWithFlags(Phase.AFTER, node, Type.getObjectType(internalName), "classloading"));
        return node;
    }
}
