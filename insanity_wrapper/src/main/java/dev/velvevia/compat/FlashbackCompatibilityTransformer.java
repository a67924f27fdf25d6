package dev.velvevia.compat;

import dev.velvevia.service.ServiceLogger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

/**
 * Transforms Flashback mod classes for compatibility.
 * <p>
 * This transformer detects Flashback JARs and rewrites the classes that need it,
 * redirecting incompatible calls to FlashbackReflectionHelper.
 */
public final class FlashbackCompatibilityTransformer {

    private FlashbackCompatibilityTransformer() {
    }

    /**
     * Transform a Flashback JAR.
     * <p>
     * Classes are checked with NeedsPatchingVisitor and rewritten with FlashbackPatchVisitor.
     * If no class was patched, the original JAR is returned.
     *
     * @param inputJar  The original Flashback JAR
     * @param outputDir Directory to write the transformed JAR
     * @return Path to the transformed JAR, or the original if no transformation needed
     */
    public static Path transformJar(Path inputJar, Path outputDir) throws IOException {
        String fileName = inputJar.getFileName().toString();

        // The filter is name-only and case-insensitive. Other JARs are returned unchanged without
        // being opened.
        if (!fileName.toLowerCase().contains("flashback")) {
            return inputJar;
        }

        // Every ".jar" in the name is replaced; for example "flashback.jar" becomes
        // "flashback-fb-compat.jar".
        Path outputJar = outputDir.resolve(fileName.replace(".jar", "-fb-compat.jar"));

        // Delete any existing cached transformed JAR to force re-transformation with latest patches
        if (Files.exists(outputJar)) {
            // The cached file is deleted before it is known whether patching is needed. If nothing
            // gets patched, it stays deleted and the input path is returned.
            Files.delete(outputJar);
            ServiceLogger.LOGGER.info("🔧 Deleted cached Flashback compat JAR to apply latest patches");
        }

        ServiceLogger.LOGGER.info("🔧 Applying Flashback compatibility transform to: {}", fileName);

        // HashMaps do not keep the input entry order. Classes are written first, then resources,
        // in hash order.
        Map<String, byte[]> classes = new HashMap<>();
        Map<String, byte[]> resources = new HashMap<>();
        int patchedClasses = 0;

        try (JarFile jar = new JarFile(inputJar.toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Directory entries are dropped; the output contains only file entries.
                if (entry.isDirectory()) continue;

                byte[] data;
                try (InputStream is = jar.getInputStream(entry)) {
                    data = is.readAllBytes();
                }

                String name = entry.getName();

                if (name.endsWith(".class")) {
                    // A null result means either no patch was needed or patching failed; in both
                    // cases the original bytes are kept.
                    byte[] patched = patchClass(data, name);
                    if (patched != null) {
                        classes.put(name, patched);
                        patchedClasses++;
                        continue;
                    }
                    classes.put(name, data);
                } else {
                    resources.put(name, data);
                }
            }
        }

        // No output JAR is written when nothing changed.
        if (patchedClasses == 0) {
            ServiceLogger.LOGGER.info("🔧 No Flashback compatibility patches needed");
            return inputJar;
        }

        try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(outputJar.toFile()))) {
            for (Map.Entry<String, byte[]> entry : classes.entrySet()) {
                jos.putNextEntry(new JarEntry(entry.getKey()));
                jos.write(entry.getValue());
                jos.closeEntry();
            }
            for (Map.Entry<String, byte[]> entry : resources.entrySet()) {
                jos.putNextEntry(new JarEntry(entry.getKey()));
                jos.write(entry.getValue());
                jos.closeEntry();
            }
        }

        ServiceLogger.LOGGER.info("🔧 Applied {} Flashback compatibility patch(es)", patchedClasses);
        return outputJar;
    }

    /**
     * Patch a class if needed; returns the patched bytes, or null if nothing was patched.
     */
    private static byte[] patchClass(byte[] classBytes, String className) {
        try {
            ClassReader reader = new ClassReader(classBytes);

            // Check if patching is needed
            NeedsPatchingVisitor checker = new NeedsPatchingVisitor();
            // The check pass reads only instructions, so debug info and frames are skipped to keep
            // it cheap.
            reader.accept(checker, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);

            if (!checker.needsPatching) return null;

            ServiceLogger.LOGGER.info("  Class {} needs patching", className);

            // Apply patches with COMPUTE_MAXS only (NO COMPUTE_FRAMES!)
            ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
            FlashbackPatchVisitor patcher = new FlashbackPatchVisitor(writer);
            // Only maxs are recomputed. COMPUTE_FRAMES would make ASM resolve common superclasses,
            // so the expanded input frames are passed through instead. The CHECKCASTs in the
            // patcher keep the stack types those frames expect.
            reader.accept(patcher, ClassReader.EXPAND_FRAMES);

            // The checker can flag a class that the patcher then leaves unchanged; that class is
            // kept as is.
            if (patcher.patchCount > 0) {
                ServiceLogger.LOGGER.info("  Patched {} call(s) in {}", patcher.patchCount, className);
                return writer.toByteArray();
            }
        } catch (Exception e) {
            ServiceLogger.LOGGER.warn("  Failed to patch {}: {}", className, e.getMessage());
        }
        return null;
    }
}
