/*
 * Scans a class with ASM and sets needsPatching when any of its methods calls
 * DebugScreenEntries.register, RenderPipelines.register, ServerLevel.sendParticles, or
 * StreamCodec.encode. The StreamCodec.encode call only counts when the class's internal name
 * contains AsyncReplaySaver. visit records that name, and ClassReader calls visit before
 * visitMethod, so className is already set when method bodies are checked. The flag only ever goes
 * from false to true and nothing resets it, so one instance reports on everything it has visited.
 */
package dev.velvevia.compat;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

class NeedsPatchingVisitor extends ClassVisitor {
        boolean needsPatching = false;
        /**
         * The empty start value makes the AsyncReplaySaver check false until visit stores the real
         * name.
         */
        String className = "";

        NeedsPatchingVisitor() {
            super(Opcodes.ASM9);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            className = name;
            super.visit(version, access, name, signature, superName, interfaces);
        }

        @Override
        public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
            // The returned visitor has no delegate, so instructions are only inspected; nothing is
            // forwarded or rewritten.
            return new MethodVisitor(Opcodes.ASM9) {
                @Override
                public void visitMethodInsn(int opcode, String owner, String methodName, String methodDesc, boolean isInterface) {
                    // Check for DebugScreenEntries.register
                    if (owner.equals("net/minecraft/client/gui/components/debug/DebugScreenEntries") && 
                        methodName.equals("register")) {
                        needsPatching = true;
                    }
                    
                    // Check for RenderPipelines.register
                    if (owner.equals("net/minecraft/client/renderer/RenderPipelines") && 
                        methodName.equals("register")) {
                        needsPatching = true;
                    }
                    
                    // Check for ServerLevel.sendParticles (any signature)
                    if (owner.equals("net/minecraft/server/level/ServerLevel") && 
                        methodName.equals("sendParticles")) {
                        needsPatching = true;
                    }
                    
                    // Check for StreamCodec.encode inside AsyncReplaySaver classes
                    if (className.contains("AsyncReplaySaver") && 
                        owner.equals("net/minecraft/network/codec/StreamCodec") &&
                        methodName.equals("encode")) {
                        needsPatching = true;
                    }
                }
            };
        }
    }
