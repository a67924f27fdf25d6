package dev.velvevia.accesswidener;

import org.objectweb.asm.ClassVisitor;

/**
 * The reflection rewrite of ReflectionTransformVisitor, for the members AccessWidenerTransformer
 * parsed; the owner named in the instruction is the one reflected on.
 */
class AccessWidenerClassVisitor extends ReflectionTransformVisitor {
    AccessWidenerClassVisitor(ClassVisitor next) {
        super(next);
    }

    @Override
    boolean rewritesMethod(String owner, String name, String desc) {
        return AccessWidenerTransformer.needsMethodTransform(owner, name, desc);
    }

    @Override
    boolean rewritesField(String owner, String name) {
        return AccessWidenerTransformer.needsFieldTransform(owner, name);
    }

    @Override
    String ownerOf(String owner, String name, boolean isField) {
        return owner;
    }

    boolean wasTransformed() {
        return transformCount > 0;
    }
}
