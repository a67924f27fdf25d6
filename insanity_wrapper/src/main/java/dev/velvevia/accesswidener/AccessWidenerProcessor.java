/*
 * Gathers access-widener entries from mod JARs into one static map keyed by dotted class name,
 * then applies them at runtime with reflection. Methods and fields are looked up along the
 * superclass chain, made accessible and passed to ReflectionHelper.keepWidened, and "mutable"
 * field entries also get their final modifier cleared. Names are remapped to Mojang form unless
 * the file header declares the "named" namespace. processModJar has to run before
 * applyAllWideners. Entries stay in the map after being applied, so the query methods keep
 * answering and a second apply runs every entry again.
 */
package dev.velvevia.accesswidener;

import dev.velvevia.remapper.FabricRemapper;
import dev.velvevia.service.ServiceLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Processes access wideners from mod JARs to make package-private/private members accessible via reflection.
 */
public final class AccessWidenerProcessor {

    /**
     * Keyed by dotted binary name such as "a.b.C$D" and filled across every processed mod.
     * AccessEntry is a record with value equality, so identical lines from different mods collapse
     * into one set element.
     */
    private static final Map<String, Set<AccessEntry>> pendingWideners = new HashMap<>();
    private static final Set<String> processedClasses = new HashSet<>();
    private static boolean initialized = false;

    private AccessWidenerProcessor() {}

    /**
     * Initialize the processor
     */
    public static void init() {
        // Repeat calls return here, so the init message is logged at most once.
        if (initialized) return;
        initialized = true;
        
        ServiceLogger.LOGGER.info("\ud83d\udd13 Access Widener Processor initialized");
    }

    /**
     * Process an access widener file from a mod JAR
     */
    public static void processModJar(Path jarPath, String accessWidenerPath) {
        // A null or empty path means the mod declares no widener.
        if (accessWidenerPath == null || accessWidenerPath.isEmpty()) {
            return;
        }

        try (JarFile jar = new JarFile(jarPath.toFile())) {
            ZipEntry entry = jar.getEntry(accessWidenerPath);
            // Unlike a missing JAR, which throws and is caught below, a missing widener entry is
            // reported as a warning with the JAR's file name.
            if (entry == null) {
                ServiceLogger.LOGGER.warn("Access widener not found: {} in {}", accessWidenerPath, jarPath.getFileName());
                return;
            }

            try (InputStream is = jar.getInputStream(entry);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                
                parseAccessWidener(reader, jarPath.getFileName().toString());
            }
        } catch (Exception e) {
            // Any failure, including one thrown partway through parsing, is only logged. Entries
            // added before it remain pending.
            ServiceLogger.LOGGER.error("Failed to process access widener from {}: {}", jarPath.getFileName(), e.getMessage());
        }
    }

    /**
     * Parse an access widener file
     */
    private static void parseAccessWidener(BufferedReader reader, String sourceMod) throws Exception {
        String line;
        int lineNum = 0;
        // Outside the "named" namespace, names are remapped to the Mojang names the game runs with.
        String namespace = "intermediary"; // Default
        
        while ((line = reader.readLine()) != null) {
            lineNum++;
            line = line.trim();
            
            // Skip empty lines and comments
            if (line.isEmpty() || line.startsWith("#")) continue;
            
            String[] parts = line.split("\\s+");
            // A header such as "accessWidener v2 named" makes token 2 the namespace for every
            // later line. A header with fewer than three tokens keeps the previous namespace.
            if (parts[0].equals("accessWidener")) {
                // Header line - extract namespace
                if (parts.length >= 3) {
                    namespace = parts[2];
                }
                ServiceLogger.LOGGER.info("\ud83d\udd13 Processing access widener from {} (namespace: {})", sourceMod, namespace);
                continue;
            }
            
            // Lines with fewer than three tokens are skipped before remapping, so parts[2] always
            // exists below.
            if (parts.length < 3) continue;
            // Every namespace other than "named" is remapped, including unrecognised ones. Token 2
            // is always remapped as a class name. Tokens 3 and 4 are remapped as method name and
            // descriptor whenever the line has five or more tokens, and the arrays are rewritten
            // in place.
            if (!namespace.equals("named")) {
                parts[2] = FabricRemapper.remapClassName(parts[2]);
                if (parts.length >= 5) {
                    parts[3] = FabricRemapper.remapMethodName(parts[3]);
                    parts[4] = FabricRemapper.remapDescriptor(parts[4]);
                }
            }
            
            String access = parts[0]; // e.g. "accessible" or "extendable"
            String type = parts[1];   // "class", "method", "field"
            
            // Stays null for unknown kinds and for method or field lines with fewer than five
            // tokens, so those lines are dropped without logging.
            AccessEntry entry = null;
            
            switch (type) {
                case "class" -> {
                    // Converts internal slash form to the dotted form Class.forName expects,
                    // keeping "$", so "net/x/A$B" becomes "net.x.A$B".
                    String className = parts[2].replace('/', '.');
                    entry = new AccessEntry(AccessType.CLASS, access, className, null, null);
                }
                case "method" -> {
                    if (parts.length >= 5) {
                        String className = parts[2].replace('/', '.');
                        String methodName = parts[3];
                        String methodDesc = parts[4];
                        entry = new AccessEntry(AccessType.METHOD, access, className, methodName, methodDesc);
                    }
                }
                case "field" -> {
                    // Field lines need five tokens here. The descriptor is stored, but the field
                    // lookup uses the name only.
                    if (parts.length >= 5) {
                        String className = parts[2].replace('/', '.');
                        String fieldName = parts[3];
                        String fieldDesc = parts[4];
                        entry = new AccessEntry(AccessType.FIELD, access, className, fieldName, fieldDesc);
                    }
                }
            }
            
            if (entry != null) {
                // Grouping by class lets applyAllWideners resolve each class once for all of its
                // entries.
                pendingWideners.computeIfAbsent(entry.className, k -> new HashSet<>()).add(entry);
                ServiceLogger.LOGGER.debug("  {} {} {}.{}", access, type, entry.className, 
                        entry.memberName != null ? entry.memberName : "");
            }
        }
        
        // The logged count is the running total across every mod processed so far, not just this
        // file.
        ServiceLogger.LOGGER.info("\ud83d\udd13 Registered {} access widener entries from {}", 
                pendingWideners.values().stream().mapToInt(Set::size).sum(),
                sourceMod);
    }

    /**
     * Apply all pending access wideners
     */
    public static void applyAllWideners() {
        // With nothing pending, nothing is applied and nothing is logged.
        if (pendingWideners.isEmpty()) return;
        
        ServiceLogger.LOGGER.info("\ud83d\udd13 Applying {} access widener entries...", 
                pendingWideners.values().stream().mapToInt(Set::size).sum());
        
        int applied = 0;
        int failed = 0;
        
        for (Map.Entry<String, Set<AccessEntry>> classEntry : pendingWideners.entrySet()) {
            String className = classEntry.getKey();
            
            try {
                // Look up the class without initializing it
                Class<?> clazz = Class.forName(className, false, Thread.currentThread().getContextClassLoader());
                
                for (AccessEntry entry : classEntry.getValue()) {
                    try {
                        // Entries are applied independently, so one failing member does not stop
                        // the others on the same class.
                        applyEntry(clazz, entry);
                        // CLASS entries count too; a member that is not found fails.
                        applied++;
                    } catch (Exception e) {
                        ServiceLogger.LOGGER.debug("Failed to apply access widener {}: {}", entry, e.getMessage());
                        failed++;
                    }
                }
                
                // The class is recorded once it resolves, even if some of its entries failed.
                processedClasses.add(className);
            } catch (ClassNotFoundException e) {
                // Class not found - all its entries count as failed
                ServiceLogger.LOGGER.debug("Class not found for access widener: {}", className);
                // Only ClassNotFoundException is caught here. Any other throwable from the lookup
                // propagates out of applyAllWideners.
                failed += classEntry.getValue().size();
            }
        }
        
        ServiceLogger.LOGGER.info("\ud83d\udd13 Applied {} access wideners ({} failed)", applied, failed);
    }

    /**
     * Apply a single access widener entry
     */
    private static void applyEntry(Class<?> clazz, AccessEntry entry) throws Exception {
        // Any exception thrown from here is counted as one failure by applyAllWideners.
        switch (entry.type) {
            case CLASS -> {
                // Class entries are only logged
                ServiceLogger.LOGGER.debug("Class access widener noted: {} -> {}", entry.className, entry.access);
            }
            case METHOD -> {
                // A null result, meaning no method with this name (and these parameter types, when
                // the descriptor parsed) was found, is turned into an exception so the caller
                // counts it as failed.
                Method method = findMethod(clazz, entry.memberName, entry.descriptor);
                if (method == null) {
                    throw new NoSuchMethodException(entry.memberName + entry.descriptor);
                }
                // Under Java module rules setAccessible can throw, and the caller then counts the
                // entry as failed.
                method.setAccessible(true);
                ReflectionHelper.keepWidened(clazz, method);
                ServiceLogger.LOGGER.debug("Made method accessible: {}.{}", entry.className, entry.memberName);
            }
            case FIELD -> {
                // Fields are found by name only, and the stored descriptor is not checked.
                Field field = findField(clazz, entry.memberName);
                if (field == null) {
                    throw new NoSuchFieldException(entry.memberName);
                } else {
                    field.setAccessible(true);
                    
                    // If mutable access requested, try to remove final modifier
                    if (entry.access.contains("mutable")) {
                        removeFinalModifier(field);
                    }
                    ReflectionHelper.keepWidened(clazz, field);
                    
                    ServiceLogger.LOGGER.debug("Made field accessible: {}.{}", entry.className, entry.memberName);
                }
            }
        }
    }

    /**
     * Find a method in class hierarchy
     */
    private static Method findMethod(Class<?> clazz, String name, String descriptor) {
        // Match by name, and by parameter types when the descriptor could be parsed
        Class<?>[] paramTypes = parseMethodDescriptor(descriptor);
        
        // Searches declared methods of the class and then each superclass up to Object; interfaces
        // are not searched. The first name match wins when paramTypes is null, so overloads cannot
        // be told apart then. The return type is never compared.
        for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
            for (Method m : current.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    if (paramTypes == null || matchesParameterTypes(m.getParameterTypes(), paramTypes)) {
                        return m;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Find a field in class hierarchy
     */
    private static Field findField(Class<?> clazz, String name) {
        // getDeclaredField also finds private fields. The lookup climbs superclasses and returns
        // null once Object's superclass, null, is reached; interfaces are not searched.
        Class<?> current = clazz;
        while (current != null) {
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Parse a Java method descriptor into parameter types
     */
    private static Class<?>[] parseMethodDescriptor(String descriptor) {
        // A null result tells findMethod to match by name alone.
        if (descriptor == null || !descriptor.startsWith("(")) return null;
        
        // Simple parser for common cases
        List<Class<?>> params = new ArrayList<>();
        int i = 1; // Skip opening paren
        
        // Parses parameters up to ')', and the return type is never read. For example, "(IJ)V"
        // yields [int, long].
        while (i < descriptor.length() && descriptor.charAt(i) != ')') {
            char c = descriptor.charAt(i);
            switch (c) {
                case 'Z' -> { params.add(boolean.class); i++; }
                case 'B' -> { params.add(byte.class); i++; }
                case 'C' -> { params.add(char.class); i++; }
                case 'S' -> { params.add(short.class); i++; }
                case 'I' -> { params.add(int.class); i++; }
                case 'J' -> { params.add(long.class); i++; }
                case 'F' -> { params.add(float.class); i++; }
                case 'D' -> { params.add(double.class); i++; }
                case 'V' -> { params.add(void.class); i++; }
                case 'L' -> {
                    int end = descriptor.indexOf(';', i);
                    // Single-argument Class.forName resolves the type with this class's loader. If
                    // the type is not visible, the whole descriptor counts as unparsable, and
                    // matching falls back to name only.
                    String className = descriptor.substring(i + 1, end).replace('/', '.');
                    try {
                        params.add(Class.forName(className));
                    } catch (ClassNotFoundException e) {
                        return null; // Can't parse
                    }
                    i = end + 1;
                }
                // The array's descriptor text is passed to Class.forName. "[[I" loads int[][], and
                // "[Ljava/lang/String;" becomes "[Ljava.lang.String;", which forName accepts.
                case '[' -> {
                    // Array type - skip all dimensions and the element type
                    int arrayStart = i;
                    while (descriptor.charAt(i) == '[') i++;
                    if (descriptor.charAt(i) == 'L') {
                        int end = descriptor.indexOf(';', i);
                        i = end + 1;
                    } else {
                        i++;
                    }
                    // Load the array class from its descriptor form
                    String arrayDesc = descriptor.substring(arrayStart, i);
                    try {
                        params.add(Class.forName(arrayDesc.replace('/', '.')));
                    } catch (ClassNotFoundException e) {
                        return null;
                    }
                }
                // Any other character is skipped one position at a time.
                default -> i++;
            }
        }
        
        // "()V" gives an empty array, which matches only methods with no parameters.
        return params.toArray(new Class[0]);
    }

    /**
     * Check if parameter types match
     */
    private static boolean matchesParameterTypes(Class<?>[] actual, Class<?>[] expected) {
        // Exact class equality only: int does not match Integer, and a subtype does not match its
        // supertype.
        if (actual.length != expected.length) return false;
        for (int i = 0; i < actual.length; i++) {
            if (!actual[i].equals(expected[i])) return false;
        }
        return true;
    }

    /**
     * Remove the final modifier from a field using reflection
     */
    private static void removeFinalModifier(Field field) {
        try {
            // Write the modifiers field via reflection
            Field modifiersField = Field.class.getDeclaredField("modifiers");
            modifiersField.setAccessible(true);
            // Clears only the FINAL bit: for a private final field, 0x12 & ~0x10 gives 0x02.
            modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        } catch (Exception e) {
            // Fall back to a VarHandle from a private lookup
            try {
                // privateLookupIn only succeeds if Field's package is open to this code's module,
                // otherwise the debug log below is reached.
                MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(Field.class, MethodHandles.lookup());
                VarHandle modifiers = lookup.findVarHandle(Field.class, "modifiers", int.class);
                modifiers.set(field, field.getModifiers() & ~Modifier.FINAL);
            } catch (Exception e2) {
                ServiceLogger.LOGGER.debug("Could not remove final modifier from {}: {}", field.getName(), e2.getMessage());
            }
        }
    }

    /**
     * Get all wideners for a class
     */
    public static Set<AccessEntry> getWidenersForClass(String className) {
        // Expects the dotted class name. It returns the live set from the map, or an empty
        // immutable set when the class has no entries.
        return pendingWideners.getOrDefault(className, Collections.emptySet());
    }

    /**
     * Check if a class has any access wideners
     */
    public static boolean hasWideners(String className) {
        // Uses the dotted name. It stays true after applyAllWideners because pending entries are
        // never removed.
        return pendingWideners.containsKey(className);
    }

    // Entry types
    public enum AccessType {
        /**
         * CLASS entries are only logged when applied, while METHOD and FIELD entries go through
         * reflection.
         */
        CLASS, METHOD, FIELD
    }

    /**
     * Represents a single access widener entry
     */
    public record AccessEntry(
        AccessType type,
        String access,      // e.g. "accessible" or "extendable"
        String className,
        String memberName,  // null for class entries
        String descriptor   // null for class entries
    ) {}
}
