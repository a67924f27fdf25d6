/*
 * Rewrites class files inside a jar with ASM so that Lattice code links against the current
 * Minecraft API. Call sites on CycleButton owners named method_32613 or method_32614 are renamed
 * to onOffBuilder and builder. GuiGraphics drawString calls whose descriptor returns int are
 * changed to return void, with a constant 0 pushed after the call. preRemappingTransform runs
 * transformPreRemap on every class in the jar, while transformJar runs transform, which patches
 * only classes under com.moulberry.lattice. Both jar methods copy every entry into a fresh output
 * jar. They count changed classes by reference comparison, because the per-class methods hand back
 * the very same array when nothing changed.
 */
package dev.velvevia.compat;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.slf4j.Logger;

/**
 * Fixes Lattice library compatibility by remapping intermediary method names
 * and patching a Minecraft API signature change.
 *
 * CycleButton call sites are renamed:
 * - method_32613 -> onOffBuilder
 * - method_32614 -> builder
 *
 * GuiGraphics.drawString call sites returning int are changed to return void,
 * with a constant 0 pushed in place of the former return value.
 *
 * This transformer uses TWO methods:
 * 1. transformPreRemap: Renames method call sites before remapping
 * 2. transform: Fallback patching for Lattice classes after remapping
 */
public class LatticeCompatibilityTransformer {

    /**
     * One static logger is shared by both passes and the per-class helpers.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Pre-remapping transform: Renames intermediary method names in every class of the JAR
     * before remapping runs.
     */
    public static Path preRemappingTransform(Path inputJar, Path outputDir) throws IOException {
        String fileName = inputJar.getFileName().toString();
        // The output lands in outputDir with a suffix before the extension, e.g. "lattice-1.0.jar"
        // becomes "lattice-1.0-lattice-pre-remap.jar".
        Path outputJar = outputDir.resolve(fileName.replace(".jar", "-lattice-pre-remap.jar"));

        // Always regenerate to apply latest patches - don't use cached version
        if (Files.exists(outputJar)) {
            // Removing any earlier output means the jar is always rebuilt from inputJar rather
            // than reused.
            Files.delete(outputJar);
            LOGGER.info("🔧 Deleted cached Lattice pre-remap JAR to apply latest patches");
        }

        LOGGER.info("🔧 Applying pre-remapping Lattice compatibility transform to: {}", fileName);

        // The try-with-resources closes both the input jar and the output stream, whether the copy
        // finishes or throws.
        try (JarFile jar = new JarFile(inputJar.toFile());
             JarOutputStream jos = new JarOutputStream(Files.newOutputStream(outputJar))) {

            Enumeration<JarEntry> entries = jar.entries();
            int transformedClasses = 0;

            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    // Directory entries are written as empty entries so the jar layout matches the
                    // input.
                    jos.putNextEntry(new JarEntry(entry.getName()));
                    jos.closeEntry();
                    continue;
                }

                if (entry.getName().endsWith(".class")) {
                    byte[] classData = jar.getInputStream(entry).readAllBytes();
                    // Turns the entry path into a dotted class name, e.g.
                    // "com/moulberry/lattice/Foo.class" becomes "com.moulberry.lattice.Foo".
                    String className = entry.getName().replace(".class", "").replace("/", ".");
                    byte[] transformed = transformPreRemap(className, classData);
                    // The identity check works because transformPreRemap returns classData itself
                    // when no instruction changed or when transforming failed, so neither case is
                    // counted.
                    if (transformed != classData) transformedClasses++;

                    // Each entry is rebuilt from its name alone, so the original entry's metadata
                    // such as timestamps is not carried over.
                    jos.putNextEntry(new JarEntry(entry.getName()));
                    jos.write(transformed);
                    jos.closeEntry();
                } else {
                    jos.putNextEntry(new JarEntry(entry.getName()));
                    // Resources that are not classes are copied byte for byte.
                    jos.write(jar.getInputStream(entry).readAllBytes());
                    jos.closeEntry();
                }
            }

            // The summary line is logged only when at least one class was rewritten.
            if (transformedClasses > 0) {
                LOGGER.info("🔧 Pre-remapping Lattice transform: {} classes modified", transformedClasses);
            }
        }

        return outputJar;
    }

    /**
     * Post-remapping transform: Fallback patching for any classes that escaped pre-remapping.
     */
    public static Path transformJar(Path inputJar, Path outputDir) throws IOException {
        String fileName = inputJar.getFileName().toString();
        // Same naming rule as the pre-remap pass, but with the suffix "-lattice-compat.jar".
        Path outputJar = outputDir.resolve(fileName.replace(".jar", "-lattice-compat.jar"));

        // Always regenerate to apply latest patches - don't use cached version
        if (Files.exists(outputJar)) {
            // As in the pre-remap pass, stale output is removed so the latest patches are always
            // applied.
            Files.delete(outputJar);
            LOGGER.info("🔧 Deleted cached Lattice compat JAR to apply latest patches");
        }

        LOGGER.info("🔧 Applying Lattice compatibility transform to: {}", fileName);

        try (JarFile jar = new JarFile(inputJar.toFile());
             JarOutputStream jos = new JarOutputStream(Files.newOutputStream(outputJar))) {

            Enumeration<JarEntry> entries = jar.entries();
            int transformedClasses = 0;

            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    jos.putNextEntry(new JarEntry(entry.getName()));
                    jos.closeEntry();
                    continue;
                }

                if (entry.getName().endsWith(".class")) {
                    byte[] classData = jar.getInputStream(entry).readAllBytes();
                    String className = entry.getName().replace(".class", "").replace("/", ".");
                    // transform filters by package itself, so every class outside Lattice passes
                    // through unchanged and is not counted.
                    byte[] transformed = transform(className, classData);
                    if (transformed != classData) transformedClasses++;

                    jos.putNextEntry(new JarEntry(entry.getName()));
                    jos.write(transformed);
                    jos.closeEntry();
                } else {
                    jos.putNextEntry(new JarEntry(entry.getName()));
                    jos.write(jar.getInputStream(entry).readAllBytes());
                    jos.closeEntry();
                }
            }

            if (transformedClasses > 0) {
                LOGGER.info("🔧 Lattice compatibility transform: {} classes modified", transformedClasses);
            }
        }

        return outputJar;
    }

    /**
     * Pre-remap transform - renames method names AND patches method descriptors.
     * Returns the original bytes if nothing changed or the class could not be transformed.
     */
    public static byte[] transformPreRemap(String className, byte[] classData) {
        try {
            ClassReader reader = new ClassReader(classData);
            ClassNode node = new ClassNode();
            // EXPAND_FRAMES gives the tree uncompressed stack map frames, which the writer then
            // re-emits as read.
            reader.accept(node, ClassReader.EXPAND_FRAMES);

            boolean modified = false;
            for (MethodNode method : node.methods) {
                if (transformMethodPreRemap(method)) {
                    modified = true;
                }
            }

            // Returning the same array, not a copy, is what lets the jar loop detect "unchanged"
            // by reference.
            if (!modified) {
                return classData;
            }

            // COMPUTE_MAXS is enough, and frames need not be recomputed, because each patch leaves
            // the operand stack after the call plus ICONST_0 the same as after the old
            // int-returning call.
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            node.accept(writer);
            LOGGER.info("🔧 Applied pre-remapping Lattice compatibility transform to: {}", className);
            return writer.toByteArray();
        } catch (Exception e) {
            LOGGER.warn("⚠️ Failed to pre-remap transform class {}: {}", className, e.getMessage());
            return classData;
        }
    }

    /**
     * Post-remap fallback transform - only affects Lattice classes.
     */
    public static byte[] transform(String className, byte[] classData) {
        // The prefix check needs the dotted form of the name, as produced by the jar loop.
        if (!className.startsWith("com.moulberry.lattice.")) {
            return classData;
        }

        try {
            ClassReader reader = new ClassReader(classData);
            ClassNode node = new ClassNode();
            reader.accept(node, ClassReader.EXPAND_FRAMES);

            boolean modified = false;
            for (MethodNode method : node.methods) {
                if (transformMethod(method)) {
                    modified = true;
                }
            }

            if (!modified) {
                return classData;
            }

            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            node.accept(writer);
            LOGGER.debug("🔧 Applied Lattice compatibility transform to: {}", className);
            return writer.toByteArray();
        } catch (Exception e) {
            LOGGER.warn("⚠️ Failed to transform Lattice class {}: {}", className, e.getMessage());
            return classData;
        }
    }

    /**
     * Pre-remap version - patches intermediary method names AND fixes the drawString signature change.
     */
    private static boolean transformMethodPreRemap(MethodNode method) {
        // Set once any call site in this method is renamed or re-described. The caller uses it to
        // decide whether to rewrite the class.
        boolean modified = false;

        // The bound is re-read on each pass because inserting ICONST_0 grows the list during the
        // loop.
        for (int i = 0; i < method.instructions.size(); i++) {
            AbstractInsnNode insn = method.instructions.get(i);

            // Only method call instructions are examined; field accesses and invokedynamic sites
            // are left alone.
            if (insn instanceof MethodInsnNode minsn) {
                // Fix CycleButton method call sites
                // Match both named and intermediary forms
                boolean isCycleButton = minsn.owner.contains("CycleButton") ||
                                       minsn.owner.equals("net/minecraft/class_4495") ||
                                       minsn.owner.equals("net/minecraft/client/gui/components/CycleButton");

                // The owner match also accepts any internal name containing "CycleButton", such as
                // a nested class of it, besides the two exact names.
                if (isCycleButton) {
                    // Map intermediary names to current runtime names
                    if (minsn.name.equals("method_32613")) {
                        minsn.name = "onOffBuilder";
                        modified = true;
                        LOGGER.info("    ✓ Patched {}.method_32613 -> onOffBuilder (descriptor: {})",
                            minsn.owner, minsn.desc);
                    } else if (minsn.name.equals("method_32614")) {
                        minsn.name = "builder";
                        modified = true;
                        LOGGER.info("    ✓ Patched {}.method_32614 -> builder (descriptor: {})",
                            minsn.owner, minsn.desc);
                    } else if (minsn.name.matches("method_\\d+")) {
                        // Log any other method_XXXXX references on CycleButton that we might need to fix
                        LOGGER.warn("    ⚠️ Unknown CycleButton intermediary method: {}.{} (descriptor: {})",
                            minsn.owner, minsn.name, minsn.desc);
                    }
                }

                // Fix GuiGraphics.drawString signature change (int return -> void return)
                boolean isGuiGraphics = minsn.owner.contains("GuiGraphics") ||
                                       minsn.owner.equals("net/minecraft/class_332") ||
                                       minsn.owner.equals("net/minecraft/client/gui/GuiGraphics");

                // The owner may be either the named or the intermediary GuiGraphics, and the
                // method either drawString or method_25303.
                if (isGuiGraphics && (minsn.name.equals("drawString") || minsn.name.equals("method_25303"))) {
                    // Check if it returns int (ends with ")I")
                    if (minsn.desc.endsWith(")I")) {
                        // Change return type from int to void
                        String newDesc = minsn.desc.substring(0, minsn.desc.length() - 1) + "V";
                        LOGGER.info("    ✓ Patching GuiGraphics.drawString: {} -> {}", minsn.desc, newDesc);
                        minsn.desc = newDesc;

                        // The caller still expects an int on the stack, so push 0 after the call
                        InsnList insertAfter = new InsnList();
                        // Code after the call still consumes an int, such as a POP or ISTORE. It
                        // now always receives 0 instead of the value drawString returned.
                        insertAfter.add(new InsnNode(Opcodes.ICONST_0));
                        method.instructions.insert(minsn, insertAfter);
                        modified = true;
                        // The inserted ICONST_0 sits at index i + 1, so this step moves past it
                        // and the next pass resumes on the original instruction stream.
                        i++; // Skip the newly inserted instruction
                    }
                }
            }
        }

        return modified;
    }

    /**
     * Fallback transform version (post-remap) - for any classes that escaped pre-remapping.
     */
    private static boolean transformMethod(MethodNode method) {
        // Mirrors transformMethodPreRemap for already remapped Lattice classes. The CycleButton
        // rename is identical, but the drawString patch is narrower.
        boolean modified = false;

        for (int i = 0; i < method.instructions.size(); i++) {
            AbstractInsnNode insn = method.instructions.get(i);

            if (insn instanceof MethodInsnNode minsn) {
                boolean isCycleButton = minsn.owner.contains("CycleButton") ||
                                       minsn.owner.equals("net/minecraft/class_4495") ||
                                       minsn.owner.equals("net/minecraft/client/gui/components/CycleButton");

                if (isCycleButton) {
                    if (minsn.name.equals("method_32613")) {
                        minsn.name = "onOffBuilder";
                        modified = true;
                        LOGGER.info("  Post-remap fallback: Patched {}.method_32613 -> onOffBuilder (descriptor: {})",
                            minsn.owner, minsn.desc);
                    } else if (minsn.name.equals("method_32614")) {
                        minsn.name = "builder";
                        modified = true;
                        LOGGER.info("  Post-remap fallback: Patched {}.method_32614 -> builder (descriptor: {})",
                            minsn.owner, minsn.desc);
                    } else if (minsn.name.matches("method_\\d+")) {
                        // As in the pre-remap pass, unknown intermediary names are reported but
                        // left unchanged.
                        LOGGER.warn("  Post-remap: Unknown CycleButton intermediary method: {}.{} (descriptor: {})",
                            minsn.owner, minsn.name, minsn.desc);
                    }
                }

                // Fix GuiGraphics.drawString signature change in post-remap
                if (minsn.owner.equals("net/minecraft/client/gui/GuiGraphics") && minsn.name.equals("drawString")) {
                    if (minsn.desc.endsWith(")I")) {
                        String newDesc = minsn.desc.substring(0, minsn.desc.length() - 1) + "V";
                        LOGGER.info("  Post-remap: Patching GuiGraphics.drawString: {} -> {}", minsn.desc, newDesc);
                        minsn.desc = newDesc;

                        InsnList insertAfter = new InsnList();
                        insertAfter.add(new InsnNode(Opcodes.ICONST_0));
                        // As before, pushing 0 keeps the stack shape that later instructions
                        // expect from the old int return.
                        method.instructions.insert(minsn, insertAfter);
                        modified = true;
                        i++;
                    }
                }
            }
        }

        // True when at least one call site in the method was renamed or re-described.
        return modified;
    }
}
