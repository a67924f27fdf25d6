/*
 * Reads access-widener lines from a JAR into three static tables, answers lookups against them,
 * and rewrites a JAR's class files through an ASM visitor. Class names go in a set, method owners
 * map to "name+descriptor" strings, and field owners map to field names. parseAccessWidener adds
 * to whatever earlier calls left in the tables, and clear empties them. transformJar should run
 * after parsing, since with no method or field entries it only copies the input file. The tables
 * are plain HashMap and HashSet shared by all the static methods, with no locking.
 */
package dev.velvevia.accesswidener;

import dev.velvevia.service.ServiceLogger;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

/**
 * Transforms bytecode to work around access widener limitations.
 */
public final class AccessWidenerTransformer {
    
    // Access widener entries loaded from JAR
    private static final Map<String, Set<String>> widenedMethods = new HashMap<>();
    /**
     * Owner to widened field names; owner strings are kept exactly as written in the file, so
     * lookups must pass the same format.
     */
    private static final Map<String, Set<String>> widenedFields = new HashMap<>();
    /**
     * Filled by "class" lines but read only by getSummary and clear, so a file with only class
     * entries still takes the copy path in transformJar.
     */
    private static final Set<String> widenedClasses = new HashSet<>();
    
    private AccessWidenerTransformer() {}
    
    /**
     * Parses access widener entries from a JAR file.
     */
    public static void parseAccessWidener(Path jarPath, String accessWidenerPath) {
        // A null or empty path means no widener is declared, and the tables are left as they are.
        if (accessWidenerPath == null || accessWidenerPath.isEmpty()) return;
        
        // Any failure, such as an unreadable JAR or an I/O error, is caught at the bottom and
        // logged, and entries parsed before it stay in the tables.
        try (JarFile jar = new JarFile(jarPath.toFile())) {
            ZipEntry entry = jar.getEntry(accessWidenerPath);
            // A JAR without this entry returns silently, with nothing logged.
            if (entry == null) return;
            
            try (InputStream is = jar.getInputStream(entry);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                
                String line;
                int count = 0;
                
                while ((line = reader.readLine()) != null) {
                    // Trimming first lets indented comment and header lines be skipped too.
                    line = line.trim();
                    
                    // Skip comments and headers
                    if (line.isEmpty() || line.startsWith("#") || line.startsWith("accessWidener")) {
                        continue;
                    }
                    
                    // Splits on runs of whitespace, e.g. "accessible method a/B foo (I)V" gives
                    // five parts: access, kind, owner, name, descriptor.
                    String[] parts = line.split("\\s+");
                    if (parts.length < 3) continue;
                    
                    String access = parts[0];
                    String type = parts[1];
                    
                    // Handle accessible and mutable keywords
                    if (!access.equals("accessible") && !access.equals("mutable")) {
                        // Any other access keyword drops the whole line, and a kind other than the
                        // three below falls through the switch without effect.
                        continue;
                    }
                    
                    switch (type) {
                        case "class" -> {
                            String className = parts[2];
                            // A duplicate collapses in the set but still raises count, so the
                            // logged count is accepted lines, not distinct entries.
                            widenedClasses.add(className);
                            count++;
                        }
                        case "method" -> {
                            // Method lines with fewer than five tokens are dropped and not
                            // counted.
                            if (parts.length >= 5) {
                                String className = parts[2];
                                String methodName = parts[3];
                                String methodDesc = parts[4];
                                // Name and descriptor are joined with no separator, e.g. "foo" and
                                // "(I)V" give "foo(I)V", the same form needsMethodTransform
                                // builds.
                                widenedMethods.computeIfAbsent(className, k -> new HashSet<>())
                                    .add(methodName + methodDesc);
                                count++;
                            }
                        }
                        case "field" -> {
                            if (parts.length >= 4) {
                                String className = parts[2];
                                // Any descriptor token after the name is not stored, so field
                                // lookups match by owner and name alone.
                                String fieldName = parts[3];
                                widenedFields.computeIfAbsent(className, k -> new HashSet<>())
                                    .add(fieldName);
                                count++;
                            }
                        }
                    }
                }
                
                // Logged after every complete read, even when count is 0.
                ServiceLogger.LOGGER.info("\uD83D\uDD13 Parsed {} access widener entries from {}", count, jarPath.getFileName());
            }
        } catch (Exception e) {
            // Only the message is logged, not the stack trace.
            ServiceLogger.LOGGER.error("Failed to parse access widener: {}", e.getMessage());
        }
    }
    
    /**
     * Checks if a method needs transformation.
     */
    public static boolean needsMethodTransform(String owner, String name, String desc) {
        Set<String> methods = widenedMethods.get(owner);
        // True only when the owner and the joined name and descriptor equal a stored entry
        // exactly.
        return methods != null && methods.contains(name + desc);
    }
    
    /**
     * Checks if a field needs transformation.
     */
    public static boolean needsFieldTransform(String owner, String name) {
        Set<String> fields = widenedFields.get(owner);
        // Matches by owner and name only; the field's type plays no part.
        return fields != null && fields.contains(name);
    }
    
    /**
     * Transforms a JAR file, applying access widener workarounds.
     */
    public static void transformJar(Path inputJar, Path outputJar) throws IOException {
        // If no widener entries, just copy
        if (widenedMethods.isEmpty() && widenedFields.isEmpty()) {
            // Copies the file over any existing output; no class is read or rewritten.
            Files.copy(inputJar, outputJar, StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        
        // Read all entries
        Map<String, byte[]> classes = new HashMap<>();
        Map<String, byte[]> resources = new HashMap<>();
        
        // The whole JAR is held in memory, split into two maps by the ".class" suffix.
        try (JarFile jar = new JarFile(inputJar.toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Directory entries are dropped and are not recreated in the output.
                if (entry.isDirectory()) continue;
                
                try (InputStream is = jar.getInputStream(entry)) {
                    byte[] data = is.readAllBytes();
                    
                    // Only the name suffix decides, so any entry ending in ".class" is sent
                    // through ASM, wherever it sits in the JAR.
                    if (entry.getName().endsWith(".class")) {
                        classes.put(entry.getName(), data);
                    } else {
                        resources.put(entry.getName(), data);
                    }
                }
            }
        }
        
        // Transform classes if needed
        int transformed = 0;
        // Output order follows HashMap iteration, not input order, with all classes written before
        // all resources.
        Map<String, byte[]> transformedClasses = new HashMap<>();
        
        for (Map.Entry<String, byte[]> entry : classes.entrySet()) {
            try {
                ClassReader reader = new ClassReader(entry.getValue());
                // COMPUTE_MAXS recomputes max stack and locals but not stack map frames;
                // EXPAND_FRAMES hands the visitor frames in expanded form.
                ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                
                AccessWidenerClassVisitor visitor = new AccessWidenerClassVisitor(writer);
                reader.accept(visitor, ClassReader.EXPAND_FRAMES);
                
                // Rewritten bytes are kept only when the visitor reports a change, otherwise the
                // original array goes out unchanged.
                if (visitor.wasTransformed()) {
                    transformedClasses.put(entry.getKey(), writer.toByteArray());
                    transformed++;
                } else {
                    transformedClasses.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                // Keep original on failure
                transformedClasses.put(entry.getKey(), entry.getValue());
            }
        }
        
        // Write output JAR
        try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(outputJar.toFile()))) {
            // Write classes
            for (Map.Entry<String, byte[]> entry : transformedClasses.entrySet()) {
                // Each entry gets a fresh JarEntry carrying only its name, so times and other
                // metadata from the input are not copied.
                jos.putNextEntry(new JarEntry(entry.getKey()));
                jos.write(entry.getValue());
                jos.closeEntry();
            }
            
            // Write resources
            for (Map.Entry<String, byte[]> entry : resources.entrySet()) {
                // A manifest, if present, is written here as an ordinary resource entry.
                jos.putNextEntry(new JarEntry(entry.getKey()));
                jos.write(entry.getValue());
                jos.closeEntry();
            }
        }
        
        // Logged only when at least one class changed.
        if (transformed > 0) {
            ServiceLogger.LOGGER.info("\uD83D\uDD13 Transformed {} classes for access widener compatibility", transformed);
        }
    }
    
    /**
     * Clears all parsed access widener data.
     */
    public static void clear() {
        // Lets a later parse start from empty instead of adding to earlier entries.
        widenedMethods.clear();
        widenedFields.clear();
        widenedClasses.clear();
    }
    
    /**
     * Gets summary of parsed access widener.
     */
    public static String getSummary() {
        // Sums entries over all owners, e.g. owner A with 2 methods and owner B with 1 gives 3.
        int methods = widenedMethods.values().stream().mapToInt(Set::size).sum();
        int fields = widenedFields.values().stream().mapToInt(Set::size).sum();
        return String.format("%d methods, %d fields, %d classes", methods, fields, widenedClasses.size());
    }
}
