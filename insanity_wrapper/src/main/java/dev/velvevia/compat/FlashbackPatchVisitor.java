/*
 * Records the class's internal name, then wraps each method visitor in FlashbackMethodPatcher. The
 * patcher is handed this visitor so it can read className and add to patchCount.
 */
package dev.velvevia.compat;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Passes every method of a class through FlashbackMethodPatcher, which counts its rewrites here.
 */
class FlashbackPatchVisitor extends ClassVisitor {
    /**
     * Empty until visit runs. Methods are visited after visit, so each patcher sees the real name.
     */
    String className = "";
    int patchCount = 0;

    FlashbackPatchVisitor(ClassVisitor next) {
        super(Opcodes.ASM9, next);
    }

    @Override
    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
        className = name;
        super.visit(version, access, name, signature, superName, interfaces);
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
        return new FlashbackMethodPatcher(super.visitMethod(access, name, descriptor, signature, exceptions), this);
    }
}
