// Stand-in for tiny-remapper's mixin-extension CommonInjectionAnnotationVisitor (relocated): remaps an injector annotation's "method" selectors against the mixin's targets and the "target" references of its nested @At/@Slice parts.
package dev.velvevia.relocated.tinyremapper.extension.mixin.soft.annotation.injection;

import dev.velvevia.relocated.tinyremapper.extension.mixin.common.data.CommonData;

import java.util.List;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.Remapper;

public abstract class CommonInjectionAnnotationVisitor extends AnnotationVisitor {
    private final Remapper remapper;
    private final boolean remap;
    private final List<String> targets;

    // desc names the injector annotation; targets holds the mixin's target classes (internal names).
    protected CommonInjectionAnnotationVisitor(String desc, CommonData data, AnnotationVisitor parent, boolean remap, List<String> targets) {
        super(Opcodes.ASM9, parent);
        this.remapper = data.remapper();
        this.remap = remap;
        this.targets = targets;
    }

    @Override
    public void visit(String name, Object value) {
        super.visit(name, remap(name, value));
    }

    @Override
    public AnnotationVisitor visitArray(String name) {
        return new Part(super.visitArray(name), name);
    }

    @Override
    public AnnotationVisitor visitAnnotation(String name, String descriptor) {
        return new Part(super.visitAnnotation(name, descriptor), name);
    }

    private Object remap(String key, Object value) {
        // Only the remap flag given to the constructor decides; a remap attribute inside the
        // annotation or a nested @At passes through unread, whereas tiny-remapper honors remap =
        // false there.
        if (!remap || !(value instanceof String s)) return value;
        return "method".equals(key) || "target".equals(key) ? remapMember(s) : value;
    }

    // A member reference: [Lowner;]name[(args)ret | :fieldDesc]; without an owner the mixin's targets are the owners.
    private String remapMember(String ref) {
        int paren = ref.indexOf('('), semi = ref.indexOf(';');
        String owner = ref.startsWith("L") && semi > 0 && (paren < 0 || semi < paren) ? ref.substring(1, semi) : null;
        int start = owner == null ? 0 : semi + 1;
        int end = ref.indexOf('(', start) >= 0 ? ref.indexOf('(', start) : ref.indexOf(':', start) >= 0 ? ref.indexOf(':', start) : ref.length();
        String name = ref.substring(start, end), desc = ref.substring(end);
        boolean field = desc.startsWith(":");
        String memberDesc = field ? desc.substring(1) : desc;
        String mapped = name;
        for (String target : owner == null ? targets : List.of(owner)) {
            mapped = field ? remapper.mapFieldName(target, name, memberDesc) : remapper.mapMethodName(target, name, memberDesc);
            if (!mapped.equals(name)) break;
        }
        String mappedDesc = desc.isEmpty() ? "" : field ? ":" + remapper.mapDesc(memberDesc) : remapper.mapMethodDesc(desc);
        return (owner == null ? "" : "L" + remapper.map(owner) + ";") + mapped + mappedDesc;
    }

    // An array or nested annotation: plain values take the name of the attribute that holds them.
    private class Part extends AnnotationVisitor {
        private final String key;

        Part(AnnotationVisitor parent, String key) {
            super(Opcodes.ASM9, parent);
            this.key = key;
        }

        @Override
        public void visit(String name, Object value) {
            super.visit(name, remap(name == null ? key : name, value));
        }

        @Override
        public AnnotationVisitor visitArray(String name) {
            return new Part(super.visitArray(name), name);
        }

        @Override
        public AnnotationVisitor visitAnnotation(String name, String descriptor) {
            return new Part(super.visitAnnotation(name, descriptor), name);
        }
    }
}
