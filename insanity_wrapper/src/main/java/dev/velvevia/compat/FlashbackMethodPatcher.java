/*
 * Rewrites the method-call instructions of one method body as the class is copied. Four call
 * shapes are swapped for static calls to FlashbackReflectionHelper that take Object parameters:
 * StreamCodec.encode inside classes whose name contains AsyncReplaySaver,
 * DebugScreenEntries.register, RenderPipelines.register and ServerLevel.sendParticles. Every other
 * instruction is forwarded unchanged. Each swap raises the parent visitor's patchCount, which
 * decides whether the rewritten class bytes are kept.
 */
package dev.velvevia.compat;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Patches individual method bodies, replacing dangerous calls with reflection helpers.
 */
class FlashbackMethodPatcher extends MethodVisitor {
    /**
     * Supplies className for the AsyncReplaySaver test and owns the shared patchCount.
     */
    private final FlashbackPatchVisitor parent;

    FlashbackMethodPatcher(MethodVisitor mv, FlashbackPatchVisitor parent) {
        // The delegate mv receives every instruction, whether rewritten or passed through.
        super(Opcodes.ASM9, mv);
        this.parent = parent;
    }

    @Override
    public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean isInterface) {
        // Replace StreamCodec.encode in AsyncReplaySaver with a helper call
        if (parent.className.contains("AsyncReplaySaver") && owner.equals("net/minecraft/network/codec/StreamCodec")
                && name.equals("encode")
                && desc.equals("(Ljava/lang/Object;Ljava/lang/Object;)V")) {

            // Stack: [codec, buffer, value]
            mv.visitMethodInsn(Opcodes.INVOKESTATIC,
                    "dev/velvevia/compat/FlashbackReflectionHelper",
                    "safeEncodePacket",
                    "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)V",
                    false);
            parent.patchCount++;
            return;
        }

        // Replace DebugScreenEntries.register with helper version
        if (owner.equals("net/minecraft/client/gui/components/debug/DebugScreenEntries") && name.equals("register")) {
            // Only these two descriptors are rewritten. A register call with any other descriptor
            // falls through to the unchanged forward at the end.
            if (desc.equals("(Lnet/minecraft/resources/ResourceLocation;Lnet/minecraft/client/gui/components/debug/DebugScreenEntry;)Lnet/minecraft/resources/ResourceLocation;")) {
                // The original opcode is dropped. The receiver and arguments already on the stack
                // become the helper's Object parameters, in the same order.
                mv.visitMethodInsn(Opcodes.INVOKESTATIC,
                        "dev/velvevia/compat/FlashbackReflectionHelper",
                        "registerDebugScreenEntry",
                        "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;",
                        false);
                // Restores the declared return type on the stack. Frames are not recomputed, so
                // the existing stack map frames and later instructions still expect this type, not
                // Object.
                mv.visitTypeInsn(Opcodes.CHECKCAST, "net/minecraft/resources/ResourceLocation");
                parent.patchCount++;
                return;
            } else if (desc.equals("(Lnet/minecraft/resources/Identifier;Lnet/minecraft/client/gui/components/debug/DebugScreenEntry;)Lnet/minecraft/resources/Identifier;")) {
                mv.visitMethodInsn(Opcodes.INVOKESTATIC,
                        "dev/velvevia/compat/FlashbackReflectionHelper",
                        "registerDebugScreenEntry",
                        "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;",
                        false);
                mv.visitTypeInsn(Opcodes.CHECKCAST, "net/minecraft/resources/Identifier");
                parent.patchCount++;
                return;
            }
        }

        // Replace RenderPipelines.register with helper version
        if (owner.equals("net/minecraft/client/renderer/RenderPipelines") && name.equals("register")
                && desc.equals("(Lcom/mojang/blaze3d/pipeline/RenderPipeline;)Lcom/mojang/blaze3d/pipeline/RenderPipeline;")) {
            mv.visitMethodInsn(Opcodes.INVOKESTATIC,
                    "dev/velvevia/compat/FlashbackReflectionHelper",
                    "registerRenderPipeline",
                    "(Ljava/lang/Object;)Ljava/lang/Object;",
                    false);
            // Same reason as above: the helper returns Object, but the code that follows expects a
            // RenderPipeline.
            mv.visitTypeInsn(Opcodes.CHECKCAST, "com/mojang/blaze3d/pipeline/RenderPipeline");
            parent.patchCount++;
            return;
        }

        // Replace ServerLevel.sendParticles with helper version
        if (owner.equals("net/minecraft/server/level/ServerLevel")
                && name.equals("sendParticles")
                && desc.equals("(Lnet/minecraft/server/level/ServerPlayer;ZDDDLnet/minecraft/network/protocol/Packet;)Z")) {

            // Stack: [ServerLevel, ServerPlayer, boolean, double, double, double, Packet]
            mv.visitMethodInsn(Opcodes.INVOKESTATIC,
                    "dev/velvevia/compat/FlashbackReflectionHelper",
                    "sendParticles",
                    "(Ljava/lang/Object;Ljava/lang/Object;ZDDDLjava/lang/Object;)Z",
                    false);
            // The helper returns a boolean like the replaced call, so no cast is needed here.
            parent.patchCount++;
            return;
        }

        // Any call not matched above, including register calls with other descriptors, keeps its
        // original opcode and owner.
        super.visitMethodInsn(opcode, owner, name, desc, isInterface);
    }
}
