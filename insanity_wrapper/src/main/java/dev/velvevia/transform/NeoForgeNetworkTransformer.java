package dev.velvevia.transform;

import dev.velvevia.service.ServiceLogger;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Transforms NeoForge network classes to handle null channels.
 */
public final class NeoForgeNetworkTransformer {

    private NeoForgeNetworkTransformer() {}

    /**
     * Check if we should transform this class
     *
     * @param className the internal or binary class name to check
     * @return true if this class should be transformed
     */
    public static boolean shouldTransform(final String className) {
        // Both the slash-separated internal form and the dot-separated binary form are accepted,
        // so callers may pass either.
        return className.equals("net/neoforged/neoforge/network/registration/ChannelAttributes")
                || className.equals("net.neoforged.neoforge.network.registration.ChannelAttributes");
    }

    /**
     * Transform the ChannelAttributes class so that getPayloadSetup returns null
     * when the connection has no channel
     *
     * @param classBytes the original class bytes
     * @return the transformed class bytes, or the original bytes if patching fails
     */
    public static byte[] transform(final byte[] classBytes) {
        try {
            final ClassReader reader = new ClassReader(classBytes);
            // COMPUTE_MAXS recomputes stack and local sizes to fit the injected instructions but
            // does not compute frames, so the frame for the new label is written by hand below,
            // expanded like every frame the reader passes on.
            final ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
            final ClassVisitor visitor = new ChannelAttributesVisitor(writer);

            // EXPAND_FRAMES makes the reader report every existing stack map frame in expanded
            // form.
            reader.accept(visitor, ClassReader.EXPAND_FRAMES);

            ServiceLogger.LOGGER.info("🔧 Patched NeoForge ChannelAttributes for null channel handling");
            return writer.toByteArray();
        } catch (final Exception e) {
            ServiceLogger.LOGGER.error("🔧 Failed to patch ChannelAttributes: {}", e.getMessage());
            return classBytes;
        }
    }

    /**
     * A ClassVisitor that patches the getPayloadSetup method to check for null channels.
     */
    private static class ChannelAttributesVisitor extends ClassVisitor {

        /**
         * Constructor for the ChannelAttributesVisitor.
         *
         * @param cv the class visitor to delegate to
         */
        ChannelAttributesVisitor(final ClassVisitor cv) {
            super(Opcodes.ASM9, cv);
        }

        @Override
        public MethodVisitor visitMethod(final int access, final String name, final String descriptor,
                                       final String signature, final String[] exceptions) {
            final MethodVisitor mv = super.visitMethod(access, name, descriptor, signature, exceptions);

            // Check if this is the method we want to patch
            if (name.equals("getPayloadSetup") && descriptor.startsWith("(Lnet/minecraft/network/Connection;)")) {
                ServiceLogger.LOGGER.info("🔧 Patching ChannelAttributes.getPayloadSetup method");
                // Wrapping the writer's visitor lets the injected check be emitted ahead of the
                // original body.
                return new GetPayloadSetupPatcher(mv);
            }

            return mv;
        }
    }

    /**
     * Patches the getPayloadSetup method to handle null channels
     */
    private static class GetPayloadSetupPatcher extends MethodVisitor {
        private boolean patched = false;

        /**
         * Constructor for the GetPayloadSetupPatcher.
         *
         * @param mv the method visitor to delegate to
         */
        GetPayloadSetupPatcher(final MethodVisitor mv) {
            super(Opcodes.ASM9, mv);
        }

        @Override
        public void visitCode() {
            // Emitting right after visitCode puts the null check before every original
            // instruction.
            super.visitCode();

            // At the start of the method, we want to check if channel is null
            mv.visitVarInsn(Opcodes.ALOAD, 0); // Load connection parameter
            mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/Connection", "channel",
                "()Lio/netty/channel/Channel;", false); // connection.channel()
            // From here on, slot 1 holds the channel; the frame below records that type.
            mv.visitVarInsn(Opcodes.ASTORE, 1); // Store in local variable

            // Now check if channel is null and return null if it is
            mv.visitVarInsn(Opcodes.ALOAD, 1); // Load channel variable
            final Label notNull = new Label();
            mv.visitJumpInsn(Opcodes.IFNONNULL, notNull); // If not null, jump to normal flow

            // If null, return null
            mv.visitInsn(Opcodes.ACONST_NULL); // Return null
            mv.visitInsn(Opcodes.ARETURN);

            mv.visitLabel(notNull);
            // Continue with the normal flow - need to add frame for new label
            mv.visitFrame(Opcodes.F_NEW, 2, new Object[]{"net/minecraft/network/Connection", "io/netty/channel/Channel"}, 0, null);

            // visitCode is only called for methods with a body, so a bodiless match leaves this
            // false and visitEnd logs nothing.
            patched = true;
        }

        @Override
        public void visitEnd() {
            super.visitEnd();

            if (patched) {
                ServiceLogger.LOGGER.info("🔧 Successfully patched getPayloadSetup with null channel check");
            }
        }
    }
}
