/*
 * Each method is buffered in a MethodNode, and every field access or call picked by the hooks
 * rewritesField and rewritesMethod is replaced in place by a sequence that boxes its operands,
 * parks them in new locals and calls a static helper with the receiver, an owner class constant
 * and the member name. The hooks and ownerOf can be overridden; by default they ask
 * AccessWidenerBytecodeTransformer. Once the method ends, the edited node is replayed into the
 * next visitor. transformCount grows with every replaced instruction across all methods visited.
 */
package dev.velvevia.accesswidener;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Rewrites calls and field accesses to widened members into ReflectionHelper calls, so they reach
 * members the game keeps private. Arguments are boxed into fresh locals past the method's own;
 * constructors and invokespecial (super) calls are left as they are. No branch is added, so the
 * existing stack map frames stay valid.
 */
class ReflectionTransformVisitor extends ClassVisitor {
    /**
     * Internal name of the class whose static getFieldWidened, setFieldWidened and invokeWidened
     * methods every rewrite calls.
     */
    private static final String HELPER = "dev/velvevia/accesswidener/ReflectionHelper";
    private static final String OBJECT = "java/lang/Object";

    /**
     * Rewritten instructions in the whole class.
     */
    int transformCount = 0;

    ReflectionTransformVisitor(ClassVisitor next) {
        super(Opcodes.ASM9, next);
    }

    /**
     * Overridable hooks that choose which calls and field accesses are replaced and which class
     * the reflective lookup names; the defaults defer to AccessWidenerBytecodeTransformer.
     */
    boolean rewritesMethod(String owner, String name, String desc) {
        return AccessWidenerBytecodeTransformer.needsMethodTransform(owner, name, desc);
    }

    boolean rewritesField(String owner, String name) {
        return AccessWidenerBytecodeTransformer.needsFieldTransform(owner, name);
    }

    /**
     * The returned internal name, which need not be the instruction's owner, becomes the Class
     * constant passed to the helper.
     */
    String ownerOf(String owner, String name, boolean isField) {
        return AccessWidenerBytecodeTransformer.getActualOwner(owner, name, isField);
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
        // The downstream visitor is fetched up front so the buffered node can be replayed into it
        // from visitEnd.
        MethodVisitor next = super.visitMethod(access, name, descriptor, signature, exceptions);
        // The whole method is read first, so its local count is known before locals are added.
        return new MethodNode(Opcodes.ASM9, access, name, descriptor, signature, exceptions) {
            @Override
            public void visitEnd() {
                // toArray takes a snapshot, so inserting and removing while looping does not
                // disturb iteration, and inserted instructions are never revisited.
                for (AbstractInsnNode insn : instructions.toArray()) {
                    InsnList replacement = rewrite(insn, this);
                    if (replacement != null) {
                        // Inserting after the original and then removing it puts the replacement
                        // at the original position, leaving labels and line numbers around it
                        // untouched.
                        instructions.insert(insn, replacement);
                        instructions.remove(insn);
                        transformCount++;
                    }
                }
                // Replays the edited instructions, with the raised maxLocals, into the downstream
                // visitor.
                accept(next);
            }
        };
    }

    /**
     * Returns null when the instruction is left as is. Otherwise the sequence consumes the same
     * operands the original did and leaves the same result, so the code around it needs no change.
     */
    private InsnList rewrite(AbstractInsnNode insn, MethodNode method) {
        InsnList out = new InsnList();
        int op = insn.getOpcode();
        if (insn instanceof FieldInsnNode f && rewritesField(f.owner, f.name)) {
            Type type = Type.getType(f.desc);
            boolean isStatic = op == Opcodes.GETSTATIC || op == Opcodes.PUTSTATIC;
            // For a put, the value on top is boxed and parked in the first free local, so the
            // receiver lies beneath the owner and name arguments. Example: maxLocals 3 and
            // PUTFIELD of an int gives Integer.valueOf, ASTORE 3, and maxLocals becomes 4.
            int value = method.maxLocals;
            if (op == Opcodes.PUTFIELD || op == Opcodes.PUTSTATIC) {
                box(out, type);
                out.add(new VarInsnNode(Opcodes.ASTORE, value));
                method.maxLocals++;
            }
            // A static access has no receiver on the stack, so null is passed as the helper's
            // first argument.
            if (isStatic) out.add(new InsnNode(Opcodes.ACONST_NULL));
            out.add(new LdcInsnNode(Type.getObjectType(ownerOf(f.owner, f.name, true))));
            out.add(new LdcInsnNode(f.name));
            // A get receives an Object that is cast and, for a primitive, unboxed back to the
            // field type. A put reloads the parked value as the fourth argument.
            if (op == Opcodes.GETFIELD || op == Opcodes.GETSTATIC) {
                out.add(call("getFieldWidened", "(Ljava/lang/Object;Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/Object;"));
                unbox(out, type);
            } else {
                out.add(new VarInsnNode(Opcodes.ALOAD, value));
                out.add(call("setFieldWidened", "(Ljava/lang/Object;Ljava/lang/Class;Ljava/lang/String;Ljava/lang/Object;)V"));
            }
            return out;
        }
        // Names starting with '<' are <init> and <clinit>. Together with the INVOKESPECIAL check,
        // this leaves only virtual, interface and static calls.
        if (insn instanceof MethodInsnNode m && op != Opcodes.INVOKESPECIAL && !m.name.startsWith("<")
                && rewritesMethod(m.owner, m.name, m.desc)) {
            Type[] args = Type.getArgumentTypes(m.desc);
            int base = method.maxLocals;
            // The last argument is on top of the stack, so arguments are stored in reverse. Each
            // boxed value is a reference and takes one slot, even for long and double. Example:
            // (IJ) with base 5 stores a Long in local 6, then an Integer in local 5.
            for (int i = args.length - 1; i >= 0; i--) {
                box(out, args[i]);
                out.add(new VarInsnNode(Opcodes.ASTORE, base + i));
            }
            method.maxLocals += args.length;
            if (op == Opcodes.INVOKESTATIC) out.add(new InsnNode(Opcodes.ACONST_NULL));
            out.add(new LdcInsnNode(Type.getObjectType(ownerOf(m.owner, m.name, false))));
            out.add(new LdcInsnNode(m.name));
            // The first array holds the parameter types for the lookup: a primitive as its
            // wrapper's TYPE field, such as int.class, and a reference as a class constant.
            out.add(new LdcInsnNode(args.length));
            out.add(new TypeInsnNode(Opcodes.ANEWARRAY, "java/lang/Class"));
            for (int i = 0; i < args.length; i++) {
                out.add(new InsnNode(Opcodes.DUP));
                out.add(new LdcInsnNode(i));
                String box = boxOf(args[i]);
                out.add(box == null ? new LdcInsnNode(args[i]) : new FieldInsnNode(Opcodes.GETSTATIC, box, "TYPE", "Ljava/lang/Class;"));
                out.add(new InsnNode(Opcodes.AASTORE));
            }
            // The second array carries the boxed argument values from the parked locals, in
            // declaration order.
            out.add(new LdcInsnNode(args.length));
            out.add(new TypeInsnNode(Opcodes.ANEWARRAY, OBJECT));
            for (int i = 0; i < args.length; i++) {
                out.add(new InsnNode(Opcodes.DUP));
                out.add(new LdcInsnNode(i));
                out.add(new VarInsnNode(Opcodes.ALOAD, base + i));
                out.add(new InsnNode(Opcodes.AASTORE));
            }
            out.add(call("invokeWidened", "(Ljava/lang/Object;Ljava/lang/Class;Ljava/lang/String;[Ljava/lang/Class;[Ljava/lang/Object;)Ljava/lang/Object;"));
            Type ret = Type.getReturnType(m.desc);
            // For a void call, the helper's Object result is popped so the stack matches what the
            // original call left.
            if (ret.getSort() == Type.VOID) {
                out.add(new InsnNode(Opcodes.POP));
            } else {
                unbox(out, ret);
            }
            return out;
        }
        return null;
    }

    private static MethodInsnNode call(String name, String desc) {
        return new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER, name, desc, false);
    }

    /**
     * Wrapper class of a primitive type, null for references.
     */
    private static String boxOf(Type type) {
        return switch (type.getSort()) {
            case Type.BOOLEAN -> "java/lang/Boolean";
            case Type.CHAR -> "java/lang/Character";
            case Type.BYTE -> "java/lang/Byte";
            case Type.SHORT -> "java/lang/Short";
            case Type.INT -> "java/lang/Integer";
            case Type.FLOAT -> "java/lang/Float";
            case Type.LONG -> "java/lang/Long";
            case Type.DOUBLE -> "java/lang/Double";
            default -> null;
        };
    }

    /**
     * A reference value needs no boxing and is left on the stack unchanged.
     */
    private static void box(InsnList out, Type type) {
        String box = boxOf(type);
        if (box != null) {
            out.add(new MethodInsnNode(Opcodes.INVOKESTATIC, box, "valueOf", "(" + type.getDescriptor() + ")L" + box + ";", false));
        }
    }

    private static void unbox(InsnList out, Type type) {
        String box = boxOf(type);
        out.add(new TypeInsnNode(Opcodes.CHECKCAST, box == null ? type.getInternalName() : box));
        if (box != null) {
            out.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, box, type.getClassName() + "Value", "()" + type.getDescriptor(), false));
        }
    }
}
