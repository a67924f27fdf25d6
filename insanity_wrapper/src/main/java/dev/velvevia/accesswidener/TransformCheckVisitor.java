/*
 * Scans a class's method calls and field accesses and sets needsTransform when one targets a
 * widened method or field, producing no output of its own. The flag is only ever set to true, so
 * after one accept it tells whether any instruction in that class matched.
 */
package dev.velvevia.accesswidener;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

// Helper class to check if transformation is needed without modifying
class TransformCheckVisitor extends ClassVisitor {
    /**
     * Read directly by package code once the visit is done.
     */
    boolean needsTransform = false;
    
    TransformCheckVisitor() {
        super(Opcodes.ASM9);
    }
    
    @Override
    public MethodVisitor visitMethod(int access, String name, String descriptor, 
                                           String signature, String[] exceptions) {
        // A fresh visitor with no delegate per method, so instructions are inspected and then
        // dropped.
        return new MethodVisitor(Opcodes.ASM9) {
            @Override
            public void visitMethodInsn(int opcode, String owner, String methodName, 
                                       String methodDesc, boolean isInterface) {
                if (AccessWidenerBytecodeTransformer.needsMethodTransform(owner, methodName, methodDesc)) {
                    needsTransform = true;
                }
            }
            
            @Override
            public void visitFieldInsn(int opcode, String owner, String fieldName, String fieldDesc) {
                if (AccessWidenerBytecodeTransformer.needsFieldTransform(owner, fieldName)) {
                    needsTransform = true;
                }
            }
        };
    }
}
