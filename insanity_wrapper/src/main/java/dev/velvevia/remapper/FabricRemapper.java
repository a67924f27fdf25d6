/*
 * Builds one ASM Remapper on lazily loaded UniversalMappings and uses it two ways: the static
 * remap methods translate single names, and remapJar streams each jar entry, passing class files
 * through MixinAnnotations and then ClassRemapper. MixinAnnotations collects a mixin class's
 * targets and remap flag from @Mixin. It then hands each recognised injector annotation to its
 * relocated tiny-remapper visitor through INJECTORS. Those visitors share one CommonData built on
 * the same Remapper, so annotations and class bodies get the same names.
 */
package dev.velvevia.remapper;

import com.mojang.logging.LogUtils;

import dev.velvevia.relocated.tinyremapper.extension.mixin.common.data.CommonData;
import dev.velvevia.relocated.tinyremapper.extension.mixin.soft.annotation.FirstPassAnnotationVisitor;
import dev.velvevia.relocated.tinyremapper.extension.mixin.soft.annotation.injection.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.slf4j.Logger;

/**
 * Remaps Fabric mods from intermediary to Mojang names through UniversalMappings: single names
 * for callers such as the access-widener parser, and whole jars (classes, members, descriptors
 * and mixin injector annotations).
 */
public final class FabricRemapper {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    /**
     * Descriptor prefixes for Mixin's own injectors and for the MixinExtras ones, used as keys in
     * INJECTORS.
     */
    private static final String INJECTION = "Lorg/spongepowered/asm/mixin/injection/";
    private static final String EXTRAS = "Lcom/llamalad7/mixinextras/injector/";

    /**
     * The constructor shape shared by the relocated visitors, so the map can hold their
     * constructors as method references.
     */
    private interface Injector {
        AnnotationVisitor create(CommonData data, AnnotationVisitor parent, boolean remap, List<String> targets);
    }

    // Injector annotations whose method selectors and @At targets name intermediary members.
    private static final Map<String, Injector> INJECTORS = Map.ofEntries(
            Map.entry(INJECTION + "Inject;", InjectAnnotationVisitor::new),
            Map.entry(INJECTION + "ModifyArg;", ModifyArgAnnotationVisitor::new),
            Map.entry(INJECTION + "ModifyArgs;", ModifyArgsAnnotationVisitor::new),
            Map.entry(INJECTION + "ModifyConstant;", ModifyConstantAnnotationVisitor::new),
            Map.entry(INJECTION + "ModifyVariable;", ModifyVariableAnnotationVisitor::new),
            Map.entry(INJECTION + "Redirect;", RedirectAnnotationVisitor::new),
            Map.entry(EXTRAS + "ModifyExpressionValue;", ModifyExpressionValueAnnotationVisitor::new),
            Map.entry(EXTRAS + "ModifyReceiver;", ModifyReceiverAnnotationVisitor::new),
            Map.entry(EXTRAS + "ModifyReturnValue;", ModifyReturnValueAnnotationVisitor::new),
            Map.entry(EXTRAS + "WrapWithCondition;", WrapWithConditionAnnotationVisitor::new),
            Map.entry(EXTRAS + "v2/WrapWithCondition;", WrapWithConditionV2AnnotationVisitor::new),
            Map.entry(EXTRAS + "wrapmethod/WrapMethod;", WrapMethodAnnotationVisitor::new),
            Map.entry(EXTRAS + "wrapoperation/WrapOperation;", WrapOperationAnnotationVisitor::new));

    /**
     * Created by mappings() under its class lock; REMAPPER reaches it only through that method.
     */
    private static UniversalMappings mappings;

    /**
     * Names outside the intermediary forms (a mod's own members) are never looked up.
     */
    private static final Remapper REMAPPER = new Remapper() {
        @Override
        public String map(String internalName) {
            return mappings().mapClass(internalName);
        }

        @Override
        public String mapMethodName(String owner, String name, String descriptor) {
            // Only names with the method_ or comp_ prefix are looked up. Any other name returns
            // unchanged without touching the mappings.
            if (!name.startsWith("method_") && !name.startsWith("comp_")) return name;
            // An override in a mod's class has the mod's class as owner, so the name alone decides.
            String mapped = descriptor.isEmpty() ? name : mappings().mapMethod(owner, name, descriptor);
            // When the owner-specific lookup finds nothing, the name-only table is tried. An empty
            // descriptor skips straight to that table.
            return mapped.equals(name) ? mappings().mapMemberName(name) : mapped;
        }

        @Override
        public String mapInvokeDynamicMethodName(String name, String descriptor) {
            // A lambda's name is the method it implements in the interface the call site returns.
            return mapMethodName(Type.getReturnType(descriptor).getInternalName(), name, "");
        }

        @Override
        public String mapFieldName(String owner, String name, String descriptor) {
            // Only field_ and comp_ names are looked up, with the same fallback to the name-only
            // table as for methods.
            if (!name.startsWith("field_") && !name.startsWith("comp_")) return name;
            String mapped = mappings().mapField(owner, name, descriptor);
            return mapped.equals(name) ? mappings().mapMemberName(name) : mapped;
        }
    };
    /**
     * CommonData wraps the same Remapper, so injector selectors resolve to the names the class
     * bodies get.
     */
    private static final CommonData DATA = new CommonData(REMAPPER);

    private FabricRemapper() {}

    /**
     * Loaded on first use from the mapping cache; when that fails every name stays as it is.
     */
    public static synchronized UniversalMappings mappings() {
        // The field is assigned before init, so after an IOException the same instance is kept and
        // never reloaded; the failure is only logged.
        if (mappings == null) {
            mappings = new UniversalMappings(FabricLoader.getInstance().getRawGameVersion());
            try {
                mappings.init();
            } catch (IOException e) {
                LOGGER.error("❌ Failed to load intermediary/Mojang mappings: {}", e.getMessage());
            }
        }
        return mappings;
    }

    /**
     * Slash or dot separated class name, returned in the same form.
     */
    public static String remapClassName(String name) {
        // A dot marks dotted form: the name is looked up with slashes and converted back. Example:
        // a.b.C is looked up as a/b/C and returned dotted.
        return name.indexOf('.') >= 0 ? mappings().mapClass(name.replace('.', '/')).replace('/', '.') : mappings().mapClass(name);
    }

    public static String remapMethodName(String name) {
        // No owner is known here, so only the name-only table is used; remapFieldName works the
        // same way.
        return mappings().mapMemberName(name);
    }

    public static String remapFieldName(String name) {
        return mappings().mapMemberName(name);
    }

    /**
     * Method or field descriptor.
     */
    public static String remapDescriptor(String descriptor) {
        return mappings().mapMethodDesc(descriptor);
    }

    /**
     * Writes "<input name>-remapped.jar" into outputDir: classes renamed, members and descriptors
     * in Mojang names, mixin injector annotations remapped; other entries copied as they are.
     */
    public static Path remapJar(Path inputJar, Path outputDir) throws IOException {
        // Files.newOutputStream with default options creates the file or truncates an existing
        // one.
        Path outputJar = outputDir.resolve(inputJar.getFileName().toString().replace(".jar", "-remapped.jar"));
        LOGGER.info("🗺️ Remapping {} to Mojang names", inputJar.getFileName());
        int classes = 0;
        try (JarFile jar = new JarFile(inputJar.toFile());
             JarOutputStream out = new JarOutputStream(Files.newOutputStream(outputJar))) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Directory entries are dropped, so only file entries are written.
                if (entry.isDirectory()) continue;
                byte[] data = jar.getInputStream(entry).readAllBytes();
                String name = entry.getName();
                if (name.endsWith(".class")) {
                    // Flags 0 means frames and maxs are copied rather than recomputed. This holds
                    // because remapping renames types and members without changing stack use.
                    ClassWriter writer = new ClassWriter(0);
                    // MixinAnnotations receives events before ClassRemapper, so it reads @Mixin
                    // targets under their original names.
                    new ClassReader(data).accept(new MixinAnnotations(new ClassRemapper(writer, REMAPPER)), 0);
                    data = writer.toByteArray();
                    // Stripping the six-character ".class" suffix leaves the internal name to map.
                    // Example: a/B.class becomes the mapped a/B plus ".class".
                    name = REMAPPER.map(name.substring(0, name.length() - 6)) + ".class";
                    classes++;
                }
                // Only the entry name carries over to the new JarEntry.
                out.putNextEntry(new JarEntry(name));
                out.write(data);
                out.closeEntry();
            }
        }
        LOGGER.info("🗺️ Remapped {} classes into {}", classes, outputJar.getFileName());
        return outputJar;
    }

    /**
     * Reads @Mixin's targets and remap flag (class annotations come before methods), then hands
     * each injector annotation, read whole first, to its relocated visitor.
     */
    private static final class MixinAnnotations extends ClassVisitor {
        private final List<String> targets = new ArrayList<>();
        private boolean remapDefault = true;
        private boolean mixin;

        MixinAnnotations(ClassVisitor next) {
            super(Opcodes.ASM9, next);
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            AnnotationVisitor av = super.visitAnnotation(descriptor, visible);
            if (!MIXIN.equals(descriptor)) return av;
            mixin = true;
            return new AnnotationVisitor(Opcodes.ASM9, av) {
                @Override
                public void visit(String name, Object value) {
                    // remap = false on @Mixin becomes the starting remap flag for every injector
                    // in the class.
                    if ("remap".equals(name)) remapDefault = (Boolean) value;
                    super.visit(name, value);
                }

                @Override
                public AnnotationVisitor visitArray(String name) {
                    return new AnnotationVisitor(Opcodes.ASM9, super.visitArray(name)) {
                        @Override
                        public void visit(String n, Object value) {
                            // "value" holds class literals, which ClassRemapper maps; "targets" class
                            // names, mapped here.
                            String target = value instanceof Type t ? t.getInternalName() : ((String) value).replace('.', '/');
                            // Both forms are recorded in slash form before mapping, so targets
                            // keeps the names as found in the jar.
                            targets.add(target);
                            // A string target is written back mapped and dotted, while a Type is
                            // passed on for ClassRemapper to map downstream.
                            super.visit(n, value instanceof String ? REMAPPER.map(target).replace('/', '.') : value);
                        }
                    };
                }
            };
        }

        @Override
        public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
            MethodVisitor mv = super.visitMethod(access, name, descriptor, signature, exceptions);
            // For non-mixin classes, method visitors pass through with no annotation interception.
            if (!mixin) return mv;
            return new MethodVisitor(Opcodes.ASM9, mv) {
                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    AnnotationVisitor out = super.visitAnnotation(desc, visible);
                    // Annotations not listed in INJECTORS are forwarded unchanged through out.
                    Injector injector = INJECTORS.get(desc);
                    if (injector == null) return out;
                    // The annotation is buffered without being forwarded. On visitEnd, accept
                    // replays it into the injector visitor, which writes the remapped annotation
                    // into out. targets is complete by then because class annotations came first.
                    return new FirstPassAnnotationVisitor(desc, remapDefault) {
                        @Override
                        public void visitEnd() {
                            accept(injector.create(DATA, out, remap, targets));
                        }
                    };
                }
            };
        }
    }
}
