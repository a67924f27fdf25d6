/*
 * Reads access-widener files from mod JARs into three static registries: whole classes, method
 * name+descriptor keys per class, and field names per class. Names are remapped to Mojang form
 * unless the file header names the "named" namespace. The lookup methods answer whether a member
 * reference should be rewritten, walking a fixed child-to-parent table so the two server
 * subclasses inherit entries registered on MinecraftServer. transformJar copies a JAR and runs a
 * check visitor over each class, rewriting only the classes it flags, and keeps the new "-aw" JAR
 * only if some call was rewritten. All state is static and shared, so parseAccessWidener must run
 * before transformJar for its entries to count.
 */
package dev.velvevia.accesswidener;

import dev.velvevia.remapper.FabricRemapper;
import dev.velvevia.service.ServiceLogger;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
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
 * Transforms bytecode to rewrite method/field accesses based on access wideners.
 */
public final class AccessWidenerBytecodeTransformer {
    
    // Map of class -> set of method signatures that should be accessible
    // Format: className -> methodName+descriptor
    private static final Map<String, Set<String>> widenedMethods = new HashMap<>();
    
    // Map of class -> set of field names that should be accessible  
    private static final Map<String, Set<String>> widenedFields = new HashMap<>();
    
    // Set of classes that are widened as a whole
    private static final Set<String> widenedClasses = new HashSet<>();
    
    // Fallback map for intermediary to Mojang class names
    private static final Map<String, String> intermediaryToMojangFallback = new HashMap<>();
    static {
        // Consulted only when FabricRemapper hands a class name back unchanged. Keys are
        // intermediary internal names, including nested "$" names, and values are the Mojang
        // internal names used in their place.
        intermediaryToMojangFallback.put("net/minecraft/class_11890", "net/minecraft/client/gui/components/debug/DebugScreenEntries");
        intermediaryToMojangFallback.put("net/minecraft/class_11631", "net/minecraft/client/gui/components/debug/DebugScreenEntry");
        intermediaryToMojangFallback.put("net/minecraft/class_11549$class_11551", "net/minecraft/client/gui/Gui$ContextualInfo");
    }
    static {
        // Classes widened by default
        widenedClasses.add("net/minecraft/client/gui/components/debug/DebugScreenEntries");
        // Every class in this set makes needsMethodTransform and needsFieldTransform return true
        // for any member of it. These built-in entries stay until clear() empties the set, and
        // they make hasWideners true before any file is parsed.
        widenedClasses.add("net/minecraft/client/resources/language/ClientLanguage");
        
        // client chunk cache
        widenedClasses.add("net/minecraft/client/multiplayer/ClientChunkCache$Storage");
        // Both the outer class and its nested "$Storage" class are listed because each lookup
        // matches an exact internal name and never checks enclosing classes.
        widenedClasses.add("net/minecraft/client/multiplayer/ClientChunkCache");
    }
    
    // Track class hierarchy for inherited member detection
    private static final Map<String, String> classHierarchy = new HashMap<>();
    static {
        // Map IntegratedServer -> MinecraftServer for AW inheritance
        classHierarchy.put("net/minecraft/client/server/IntegratedServer", "net/minecraft/server/MinecraftServer");
        // Map DedicatedServer -> MinecraftServer 
        classHierarchy.put("net/minecraft/server/dedicated/DedicatedServer", "net/minecraft/server/MinecraftServer");
    }
    
    /**
     * Holds only static state and static methods, so no instances are created.
     */
    private AccessWidenerBytecodeTransformer() {}
    
    /**
     * Parse an access widener file and register the target members for transformation.
     * Names are remapped from intermediary to Mojang names unless the namespace is "named".
     */
    public static void parseAccessWidener(Path jarPath, String accessWidenerPath) {
        // A null or empty path means the mod declares no widener, so nothing is registered and
        // nothing is logged.
        if (accessWidenerPath == null || accessWidenerPath.isEmpty()) {
            return;
        }
        
        // Every exception is caught at the bottom and only its message is logged, including I/O
        // errors and remapper failures. Entries registered before the failure stay registered.
        try (JarFile jar = new JarFile(jarPath.toFile())) {
            ZipEntry entry = jar.getEntry(accessWidenerPath);
            // A missing entry returns silently.
            if (entry == null) return;
            
            try (InputStream is = jar.getInputStream(entry);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                
                String line;
                int methodCount = 0;
                int fieldCount = 0;
                int classCount = 0;
                // Remapping is the default. Only a header whose third token is exactly "named"
                // turns it off, and the flag then applies to the lines that follow the header.
                boolean isNamedNamespace = false;
                
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    
                    // A header such as "accessWidener v2 named" splits into three tokens, and
                    // token 2 is the namespace. A header with fewer tokens leaves the flag as it
                    // was.
                    if (line.startsWith("accessWidener")) {
                        // Check namespace - if "named", names are already Mojang and should NOT be remapped
                        String[] headerParts = line.split("\\s+");
                        if (headerParts.length >= 3) {
                            String namespace = headerParts[2];
                            isNamedNamespace = namespace.equals("named");
                            ServiceLogger.LOGGER.info("Access widener namespace: {} (skip remapping: {})", namespace, isNamedNamespace);
                        }
                        continue;
                    }
                    
                    String[] parts = line.split("\\s+");
                    // A line needs at least access, kind and class tokens. Shorter lines are
                    // skipped before any token is indexed.
                    if (parts.length < 3) continue;
                    
                    String access = parts[0]; // accessible or extendable
                    String type = parts[1];   // class, method, field
                    
                    // Only "accessible" lines are registered here. "extendable", "mutable" and any
                    // other keyword are skipped without counting.
                    if (!access.equals("accessible")) continue;
                    
                    switch (type) {
                        case "class" -> {
                            String className = parts[2];
                            
                            // Only remap if namespace is intermediary
                            String mojangClass;
                            if (isNamedNamespace) {
                                mojangClass = className;
                            } else {
                                // Remap intermediary -> Mojang using FabricRemapper with fallback
                                mojangClass = FabricRemapper.remapClassName(className);
                                // The fallback applies only when the remapper returned its input
                                // unchanged and the table has that key. For example, an unmapped
                                // "net/minecraft/class_11631" becomes
                                // ".../debug/DebugScreenEntry", while an unmapped name missing
                                // from the table stays as it was.
                                if (mojangClass.equals(className) && intermediaryToMojangFallback.containsKey(className)) {
                                    mojangClass = intermediaryToMojangFallback.get(className);
                                }
                            }
                            // Duplicate class lines are stored once because this is a set, but
                            // classCount still counts each line, so the logged total can exceed
                            // the set size.
                            widenedClasses.add(mojangClass);
                            classCount++;
                        }
                        
                        case "method" -> {
                            // A method line needs class, name and descriptor, which is five
                            // tokens. Shorter method lines are dropped without being counted.
                            if (parts.length >= 5) {
                                String className = parts[2];
                                String methodName = parts[3];
                                String methodDesc = parts[4];
                                
                                // Only remap if namespace is intermediary
                                String mojangClass, mojangMethod, mojangDesc;
                                if (isNamedNamespace) {
                                    mojangClass = className;
                                    mojangMethod = methodName;
                                    mojangDesc = methodDesc;
                                } else {
                                    // Remap intermediary -> Mojang using FabricRemapper with fallback
                                    mojangClass = FabricRemapper.remapClassName(className);
                                    if (mojangClass.equals(className) && intermediaryToMojangFallback.containsKey(className)) {
                                        mojangClass = intermediaryToMojangFallback.get(className);
                                    }
                                    mojangMethod = FabricRemapper.remapMethodName(methodName);
                                    mojangDesc = FabricRemapper.remapDescriptor(methodDesc);
                                }
                                
                                // The key joins name and descriptor, so "tick" and "()V" give
                                // "tick()V". needsMethodTransform builds the same string from name
                                // + desc, so the two sides must use the same naming.
                                widenedMethods.computeIfAbsent(mojangClass, k -> new HashSet<>())
                                    .add(mojangMethod + mojangDesc);
                                methodCount++;
                            }
                        }
                        case "field" -> {
                            // A field line needs only class and name, which is four tokens. Any
                            // descriptor token after them is ignored, so fields are matched by
                            // name alone.
                            if (parts.length >= 4) {
                                String className = parts[2];
                                String fieldName = parts[3];
                                
                                // Only remap if namespace is intermediary
                                String mojangClass, mojangField;
                                if (isNamedNamespace) {
                                    mojangClass = className;
                                    mojangField = fieldName;
                                } else {
                                    // Remap intermediary -> Mojang using FabricRemapper with fallback
                                    mojangClass = FabricRemapper.remapClassName(className);
                                    if (mojangClass.equals(className) && intermediaryToMojangFallback.containsKey(className)) {
                                        mojangClass = intermediaryToMojangFallback.get(className);
                                    }
                                    mojangField = FabricRemapper.remapFieldName(fieldName);
                                }
                                
                                widenedFields.computeIfAbsent(mojangClass, k -> new HashSet<>())
                                    .add(mojangField);
                                fieldCount++;
                            }
                        }
                    }
                }
                
                // A file that registers nothing logs nothing.
                if (methodCount > 0 || fieldCount > 0 || classCount > 0) {
                    ServiceLogger.LOGGER.info("Registered {} classes, {} methods and {} fields for bytecode transformation",
                            classCount, methodCount, fieldCount);
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged. The stack trace is dropped.
            ServiceLogger.LOGGER.error("Failed to parse access widener: {}", e.getMessage());
        }
    }
    
    /**
     * Check if a method call needs transformation.
     * Also checks parent classes for inherited members.
     */
    public static boolean needsMethodTransform(String owner, String name, String desc) {
        // A whole-class entry matches every method on that owner, whatever its name or descriptor.
        if (widenedClasses.contains(owner)) return true;
        Set<String> methods = widenedMethods.get(owner);
        if (methods != null && methods.contains(name + desc)) return true;
        
        // Check parent classes
        String parent = classHierarchy.get(owner);
        // Walks classHierarchy upward. With owner "net/minecraft/client/server/IntegratedServer",
        // the owner's own entries are checked first, then MinecraftServer's, and the loop stops
        // because MinecraftServer has no parent entry. Owners missing from the table get no parent
        // check.
        while (parent != null) {
            if (widenedClasses.contains(parent)) return true;
            methods = widenedMethods.get(parent);
            if (methods != null && methods.contains(name + desc)) return true;
            parent = classHierarchy.get(parent);
        }
        return false;
    }
    
    /**
     * Check if a field access needs transformation.
     * Also checks parent classes for inherited fields.
     */
    public static boolean needsFieldTransform(String owner, String name) {
        // Mirrors needsMethodTransform, but fields are matched by name only, with no descriptor.
        if (widenedClasses.contains(owner)) return true;
        Set<String> fields = widenedFields.get(owner);
        if (fields != null && fields.contains(name)) return true;
        
        // Check parent classes
        String parent = classHierarchy.get(owner);
        while (parent != null) {
            if (widenedClasses.contains(parent)) return true;
            fields = widenedFields.get(parent);
            if (fields != null && fields.contains(name)) return true;
            parent = classHierarchy.get(parent);
        }
        return false;
    }
    
    /**
     * Check if a class is in the access widener (bytecode naming).
     */
    public static boolean isWidenedClass(String className) {
        // Exact match only. Unlike the member checks, it does not walk classHierarchy, so a
        // subclass of a widened class returns false here.
        return widenedClasses.contains(className);
    }
    
    /**
     * Get the actual owner class to use for access (handles inherited members).
     */
    public static String getActualOwner(String owner, String memberName, boolean isField) {
        // Check if this class itself has the member
        if (isField) {
            // Returns the first class, from owner upward through classHierarchy, whose
            // registrations list the member, and falls back to owner when none does. Whole-class
            // entries are not consulted.
            Set<String> fields = widenedFields.get(owner);
            if (fields != null && fields.contains(memberName)) return owner;
        } else {
            Set<String> methods = widenedMethods.get(owner);
            if (methods != null) {
                for (String m : methods) {
                    // Methods are matched by name only. Stored keys are name+descriptor, so the
                    // prefix "name(" matches any overload: "tick(" matches both "tick()V" and
                    // "tick(I)V".
                    if (m.startsWith(memberName + "(")) return owner;
                }
            }
        }
        
        // Check parent classes
        String parent = classHierarchy.get(owner);
        while (parent != null) {
            if (isField) {
                Set<String> fields = widenedFields.get(parent);
                if (fields != null && fields.contains(memberName)) return parent;
            } else {
                Set<String> methods = widenedMethods.get(parent);
                if (methods != null) {
                    for (String m : methods) {
                        if (m.startsWith(memberName + "(")) return parent;
                    }
                }
            }
            parent = classHierarchy.get(parent);
        }
        // Also reached when owner has no hierarchy entry at all, so callers always get a non-null
        // owner back.
        return owner;
    }
    
    /**
     * Transform a JAR file using ASM to properly rewrite member accesses.
     */
    public static Path transformJar(Path inputJar, Path outputDir) throws IOException {
        // With nothing registered, no output file is written and the input path is returned
        // unchanged.
        if (widenedMethods.isEmpty() && widenedFields.isEmpty() && widenedClasses.isEmpty()) {
            return inputJar;
        }
        
        String fileName = inputJar.getFileName().toString();
        // Example: "mod.jar" becomes "mod-aw.jar", and "mod-remapped.jar" first becomes
        // "mod-remapped-aw.jar" and then "mod-aw.jar". String.replace changes every ".jar"
        // occurrence in the name, not only the extension.
        Path outputJar = outputDir.resolve(fileName.replace(".jar", "-aw.jar").replace("-remapped-aw", "-aw"));
        
        // Read all entries
        Map<String, byte[]> classes = new HashMap<>();
        // The whole JAR is held in memory as byte arrays. Non-class entries, including the
        // manifest, are copied through byte for byte.
        Map<String, byte[]> resources = new HashMap<>();
        
        try (JarFile jar = new JarFile(inputJar.toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Directory entries are dropped, so the output holds only file entries.
                if (entry.isDirectory()) continue;
                
                try (InputStream is = jar.getInputStream(entry)) {
                    byte[] data = is.readAllBytes();
                    // The ".class" suffix alone decides which entries go through ASM.
                    if (entry.getName().endsWith(".class")) {
                        classes.put(entry.getName(), data);
                    } else {
                        resources.put(entry.getName(), data);
                    }
                }
            }
        }
        
        int transformedClasses = 0;
        int transformedCalls = 0;
        Map<String, byte[]> outputClasses = new HashMap<>();
        
        // First pass: check if ANY member access in this class needs transformation
        // This must check owner class OR parent classes
        for (Map.Entry<String, byte[]> entry : classes.entrySet()) {
            String className = entry.getKey();
            byte[] originalBytes = entry.getValue();
            
            // Use a quick check visitor to see if transform is needed
            boolean needsTransform = false;
            // A class that ASM cannot parse is copied unchanged instead of failing the whole JAR.
            try {
                ClassReader checkReader = new ClassReader(originalBytes);
                TransformCheckVisitor checkVisitor = new TransformCheckVisitor();
                // The check pass only needs instruction operands, so skipping debug info and
                // frames makes it cheaper. The real rewrite below reads with flags 0 and keeps
                // both.
                checkReader.accept(checkVisitor, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                needsTransform = checkVisitor.needsTransform;
            } catch (Exception e) {
                // Can't parse, skip
                outputClasses.put(className, originalBytes);
                continue;
            }
            
            if (!needsTransform) {
                outputClasses.put(className, originalBytes);
                continue;
            }
            
            try {
                ClassReader reader = new ClassReader(originalBytes);
                // Use COMPUTE_MAXS to recompute max stack and locals
                ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS) {
                    @Override
                    protected String getCommonSuperClass(String type1, String type2) {
                        // Return Object as fallback for unknown types
                        return "java/lang/Object";
                    }
                };
                ReflectionTransformVisitor visitor = new ReflectionTransformVisitor(writer);
                reader.accept(visitor, 0);
                
                // A class that the check flagged but that had zero actual rewrites keeps its
                // original bytes rather than the re-serialized ones.
                if (visitor.transformCount > 0) {
                    outputClasses.put(className, writer.toByteArray());
                    transformedClasses++;
                    transformedCalls += visitor.transformCount;
                    ServiceLogger.LOGGER.info("Transformed class: {} ({} calls)", className, visitor.transformCount);
                } else {
                    // No transformation needed, keep original
                    outputClasses.put(className, originalBytes);
                }
            } catch (Exception e) {
                // A rewrite failure keeps the original class bytes, and the loop goes on, so one
                // bad class never stops the JAR from being written.
                ServiceLogger.LOGGER.error("Error transforming {}: {}", className, e.getMessage());
                outputClasses.put(className, originalBytes);
            }
        }
        
        // Write output JAR
        try (JarOutputStream jos = new JarOutputStream(
                new FileOutputStream(outputJar.toFile()))) {
            
            // Entries are written in HashMap iteration order, classes first and then resources.
            // The input order and entry metadata such as timestamps are not carried over.
            for (Map.Entry<String, byte[]> entry : outputClasses.entrySet()) {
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
        
        // The output is kept only if at least one call was rewritten. Otherwise the JAR just
        // written is deleted and the input path is returned, the same result as the early return
        // above.
        if (transformedCalls > 0) {
            ServiceLogger.LOGGER.info("Transformed {} calls in {} classes", transformedCalls, transformedClasses);
            return outputJar;
        }
        // No transforms applied, delete output and return original
        Files.deleteIfExists(outputJar);
        return inputJar;
    }
    
    /**
     * Clear all widener data.
     */
    public static void clear() {
        // This also removes the built-in widenedClasses entries. The fallback and hierarchy tables
        // are untouched, so only new parseAccessWidener calls can register anything again.
        widenedMethods.clear();
        widenedFields.clear();
        widenedClasses.clear();
    }
    
    /**
     * Check if any wideners are registered.
     */
    public static boolean hasWideners() {
        // True while any registry is non-empty, including when only the built-in class entries are
        // present.
        return !widenedMethods.isEmpty() || !widenedFields.isEmpty() || !widenedClasses.isEmpty();
    }
}
