/*
 * Reads Fabric access widener files out of mod jars and tries to give their effect at runtime
 * through reflection. parseFromJar turns each usable line into a WidenerEntry and queues it in a
 * static map keyed by dotted class name. applyAll later loads each queued class through the
 * thread's context class loader and looks up every member by walking the superclass chain. It then
 * calls setAccessible and, for mutable final fields, tries to clear the FINAL bit. All state is
 * static and shared across calls, so every jar should be parsed before applyAll runs.
 */
package dev.velvevia.accesswidener;

import dev.velvevia.service.ServiceLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Reads Fabric access widener files and applies runtime reflection hacks
 * to achieve the same effect (making private/final members accessible).
 */
public final class AccessWidenerApplier {

    // Class name -> List of widener entries
    private static final Map<String, List<WidenerEntry>> pendingWideners = new HashMap<>();
    // Classes we've already processed
    private static final Set<String> appliedClasses = new HashSet<>();
    // Total count for logging
    private static int totalEntries = 0;
    /**
     * Only static members are used; the class is never instantiated.
     */
    private AccessWidenerApplier() {
    }

    /**
     * Parses an access widener file from a JAR and queues entries for application.
     *
     * @param jarPath           Path to the mod JAR
     * @param accessWidenerPath Path to the access widener file within the JAR
     */
    public static void parseFromJar(Path jarPath, String accessWidenerPath) {
        // A missing widener path means the mod declares none, so the jar is not opened at all.
        if (accessWidenerPath == null || accessWidenerPath.isEmpty()) {
            return;
        }

        try (JarFile jar = new JarFile(jarPath.toFile())) {
            ZipEntry entry = jar.getEntry(accessWidenerPath);
            if (entry == null) {
                ServiceLogger.LOGGER.warn("Access widener not found: {} in {}",
                        accessWidenerPath, jarPath.getFileName());
                return;
            }

            try (InputStream is = jar.getInputStream(entry);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

                String line;
                // The header only changes this value, and it is used only in the log line below;
                // class and member names are queued exactly as written, with slashes turned into
                // dots.
                String namespace = "intermediary"; // Default namespace
                int count = 0;

                while ((line = reader.readLine()) != null) {
                    line = line.trim();

                    // Skip empty lines and comments
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }

                    // Splitting on runs of whitespace tolerates tabs and multiple spaces; e.g.
                    // "accessible   method a/B run ()V" gives five tokens.
                    String[] parts = line.split("\\s+");
                    if (parts[0].equals("accessWidener")) {
                        // Header: accessWidener v1 namespace
                        if (parts.length >= 3) {
                            namespace = parts[2];
                        }
                        ServiceLogger.LOGGER.info("🔓 Parsing access widener from {} (namespace: {})",
                                jarPath.getFileName(), namespace);
                        continue;
                    }

                    // Every entry needs at least access, kind and owner class; shorter lines are
                    // dropped, as are lines whose kind is not class, method or field.
                    if (parts.length < 3) {
                        continue;
                    }

                    // The access word is stored unchecked; only "mutable" changes behaviour later,
                    // in applyWidener.
                    String access = parts[0]; // "accessible", "extendable", "mutable"
                    String type = parts[1];   // "class", "method", "field"

                    WidenerEntry widener = null;
                    switch (type) {
                        case "class" -> {
                            // accessible class com/example/ClassName
                            String className = parts[2].replace('/', '.');
                            widener = new WidenerEntry(WidenerType.CLASS, access, className, null, null);
                        }
                        case "method" -> {
                            // accessible method com/example/ClassName methodName (Ljava/lang/String;)V
                            if (parts.length >= 5) {
                                String className = parts[2].replace('/', '.');
                                String methodName = parts[3];
                                // The descriptor is kept whole, return type included, but
                                // findMethod compares only its parameter list.
                                String methodDesc = parts[4];
                                widener = new WidenerEntry(WidenerType.METHOD, access, className, methodName, methodDesc);
                            }
                        }
                        case "field" -> {
                            // mutable field com/example/ClassName fieldName Ljava/lang/String;
                            if (parts.length >= 4) {
                                String className = parts[2].replace('/', '.');
                                String fieldName = parts[3];
                                // The field descriptor is optional and is kept only for logging,
                                // since findField matches by name alone.
                                String fieldDesc = parts.length >= 5 ? parts[4] : null;
                                widener = new WidenerEntry(WidenerType.FIELD, access, className, fieldName, fieldDesc);
                            }
                        }
                    }

                    if (widener != null) {
                        // Entries from different jars naming the same class share one list, so
                        // applyAll loads that class once and applies all of them together.
                        pendingWideners.computeIfAbsent(widener.className, k -> new ArrayList<>()).add(widener);
                        count++;
                    }
                }

                // The running total is updated only after the whole file has been read, and
                // getPendingCount reports it.
                totalEntries += count;
                ServiceLogger.LOGGER.info("🔓 Registered {} access widener entries from {}", count, jarPath.getFileName());

            }
        } catch (Exception e) {
            // Any failure, including an unreadable jar, is logged with its message only; entries
            // queued before the failure stay in pendingWideners.
            ServiceLogger.LOGGER.error("Failed to parse access widener from {}: {}",
                    jarPath.getFileName(), e.getMessage());
        }
    }

    /**
     * Applies all pending access widener entries.
     * MUST be called AFTER mods are loaded so the classes exist!
     */
    public static void applyAll() {
        // The map is not cleared by this method, so hasPendingWideners stays true after a run.
        if (pendingWideners.isEmpty()) {
            ServiceLogger.LOGGER.info("🔓 No access wideners to apply");
            return;
        }

        ServiceLogger.LOGGER.info("🔓 Applying {} access widener entries across {} classes...",
                totalEntries, pendingWideners.size());

        int applied = 0;
        int failed = 0;

        for (Map.Entry<String, List<WidenerEntry>> classEntry : pendingWideners.entrySet()) {
            String className = classEntry.getKey();

            // Class.forName is called with initialize set to true, so static initializers of the
            // target class run here. A class that cannot be found counts all of its entries as
            // failed.
            try {
                // Load the class
                Class<?> clazz = Class.forName(className, true, Thread.currentThread().getContextClassLoader());

                for (WidenerEntry widener : classEntry.getValue()) {
                    try {
                        // A failure on one member does not stop the remaining members of the same
                        // class. For example, setAccessible can throw for a module that is not
                        // opened to this code, and that entry is simply counted as failed.
                        applyWidener(clazz, widener);
                        applied++;
                    } catch (Exception e) {
                        ServiceLogger.LOGGER.debug("Failed to apply widener {}: {}", widener, e.getMessage());
                        failed++;
                    }
                }

                // The class is recorded once it has loaded, even if some of its entries failed.
                appliedClasses.add(className);

            } catch (ClassNotFoundException e) {
                ServiceLogger.LOGGER.warn("Class not found for access widener: {}", className);
                failed += classEntry.getValue().size();
            } catch (Exception e) {
                ServiceLogger.LOGGER.warn("Error loading class {}: {}", className, e.getMessage());
                failed += classEntry.getValue().size();
            }
        }

        ServiceLogger.LOGGER.info("🔓 Applied {} access wideners ({} failed)", applied, failed);

        if (failed > 0) {
            ServiceLogger.LOGGER.warn("⚠️ Some access wideners could not be applied. Mods using these may crash.");
            ServiceLogger.LOGGER.warn("⚠️ Consider using NeoForge Access Transformers for full compatibility.");
        }
    }

    /**
     * Applies a single access widener entry.
     */
    private static void applyWidener(Class<?> clazz, WidenerEntry widener) throws Exception {
        switch (widener.type) {
            // Class entries never throw, so they are counted as applied even though nothing
            // changes.
            case CLASS -> {
                // Class-level accessibility - we can't change class access at runtime easily
                // but we can at least log it for debugging
                ServiceLogger.LOGGER.debug("Class widener noted: {} -> {}", widener.className, widener.access);
            }
            case METHOD -> {
                // A null descriptor makes parseDescriptor return null, and then the first method
                // with a matching name wins.
                Method method = findMethod(clazz, widener.memberName, widener.descriptor);
                if (method != null) {
                    method.setAccessible(true);
                    // The class and the now-accessible member are handed on together after
                    // setAccessible succeeds.
                    ReflectionHelper.keepWidened(clazz, method);
                    ServiceLogger.LOGGER.debug("Made method accessible: {}.{}", widener.className, widener.memberName);
                } else {
                    // Throwing here lets applyAll count the miss as failed instead of silently
                    // skipping it.
                    throw new NoSuchMethodException(widener.memberName + widener.descriptor);
                }
            }
            case FIELD -> {
                Field field = findField(clazz, widener.memberName);
                if (field != null) {
                    field.setAccessible(true);
                    // If mutable (remove final), try to remove final modifier
                    if (widener.access.equals("mutable") && Modifier.isFinal(field.getModifiers())) {
                        tryRemoveFinal(field);
                    }
                    ReflectionHelper.keepWidened(clazz, field);
                    ServiceLogger.LOGGER.debug("Made field accessible: {}.{}", widener.className, widener.memberName);
                } else {
                    throw new NoSuchFieldException(widener.memberName);
                }
            }
        }
    }

    /**
     * Finds a method by name and descriptor.
     */
    private static Method findMethod(Class<?> clazz, String name, String descriptor) {
        // Parse descriptor to parameter types (simplified)
        Class<?>[] paramTypes = parseDescriptor(descriptor);

        // Only the superclass chain is searched, from the class itself up to Object; interfaces
        // are not visited.
        Class<?> current = clazz;
        while (current != null) {
            for (Method m : current.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    // Methods are compared by parameter types only, and the first match in
                    // getDeclaredMethods order is returned.
                    if (paramTypes == null || matchesParams(m.getParameterTypes(), paramTypes)) {
                        return m;
                    }
                }
            }
            current = current.getSuperclass();
        }
        return null;
    }

    /**
     * Finds a field by name.
     */
    private static Field findField(Class<?> clazz, String name) {
        Class<?> current = clazz;
        while (current != null) {
            // getDeclaredField sees private fields of this level only, so a miss moves up one
            // superclass until the chain ends at null.
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Simplified descriptor parsing.
     */
    private static Class<?>[] parseDescriptor(String desc) {
        // Anything that is not a method descriptor yields null, which findMethod treats as "match
        // any overload".
        if (desc == null || !desc.startsWith("(")) {
            return null;
        }

        List<Class<?>> params = new ArrayList<>();
        int i = 1;
        // Parsing stops at ')', so the return type is never read. For example,
        // "(ILjava/lang/String;)V" gives [int, String].
        while (i < desc.length() && desc.charAt(i) != ')') {
            char c = desc.charAt(i);
            switch (c) {
                case 'I' -> {
                    params.add(int.class);
                    i++;
                }
                case 'J' -> {
                    params.add(long.class);
                    i++;
                }
                case 'F' -> {
                    params.add(float.class);
                    i++;
                }
                case 'D' -> {
                    params.add(double.class);
                    i++;
                }
                case 'Z' -> {
                    params.add(boolean.class);
                    i++;
                }
                case 'B' -> {
                    params.add(byte.class);
                    i++;
                }
                case 'C' -> {
                    params.add(char.class);
                    i++;
                }
                case 'S' -> {
                    params.add(short.class);
                    i++;
                }
                case 'L' -> {
                    // The class name runs from after 'L' to the next ';', and i then moves just
                    // past that ';'.
                    int end = desc.indexOf(';', i);
                    String className = desc.substring(i + 1, end).replace('/', '.');
                    try {
                        // This single-argument forName uses this class's own loader, not the
                        // context loader used in applyAll.
                        params.add(Class.forName(className));
                    } catch (ClassNotFoundException e) {
                        // Can't resolve, return null to match any
                        return null;
                    }
                    i = end + 1;
                }
                case '[' -> {
                    // Array - simplified handling
                    int start = i;
                    // Leading '[' characters are counted so that the whole array type is passed to
                    // forName. For example, "[[I" gives int[][], and "[Ljava/lang/String;" becomes
                    // "[Ljava.lang.String;", which gives String[].
                    while (desc.charAt(i) == '[')
                        i++;
                    if (desc.charAt(i) == 'L') {
                        int end = desc.indexOf(';', i);
                        i = end + 1;
                    } else {
                        i++;
                    }
                    try {
                        params.add(Class.forName(desc.substring(start, i).replace('/', '.')));
                    } catch (ClassNotFoundException e) {
                        return null;
                    }
                }
                // Unrecognised characters, including 'V', are skipped one at a time rather than
                // rejected.
                default -> i++;
            }
        }
        return params.toArray(new Class[0]);
    }

    private static boolean matchesParams(Class<?>[] actual, Class<?>[] expected) {
        // A count mismatch rejects the method at once; otherwise the types must be equal pairwise,
        // with no widening or subtype matching.
        if (actual.length != expected.length) {
            return false;
        }
        for (int i = 0; i < actual.length; i++) {
            if (!actual[i].equals(expected[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Attempts to remove the final modifier from a field.
     * Uses setAccessible on Field.modifiers (may not work on all JVMs).
     */
    private static void tryRemoveFinal(Field field) {
        try {
            Field modifiersField = Field.class.getDeclaredField("modifiers");
            modifiersField.setAccessible(true);
            // Only the FINAL bit is cleared. For example, private static final (0x2|0x8|0x10 =
            // 0x1A) becomes 0x0A.
            modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        } catch (Exception e) {
            // May fail on newer JVMs - that's okay, the setAccessible should still work
            ServiceLogger.LOGGER.debug("Could not remove final from {}: {}", field.getName(), e.getMessage());
        }
    }

    /**
     * Checks whether any widener entries are pending.
     */
    public static boolean hasPendingWideners() {
        // This reflects the map, which applyAll never empties.
        return !pendingWideners.isEmpty();
    }

    /**
     * Gets the count of pending entries.
     */
    public static int getPendingCount() {
        // This is the cumulative count from every parsed file, not the number of entries still
        // unapplied.
        return totalEntries;
    }

    // ==================== Internal Data Classes ====================

    enum WidenerType {
        CLASS,
        METHOD,
        FIELD
    }

    /**
     * memberName and descriptor are null for class entries, and descriptor is also null for fields
     * written without a fifth token.
     */
    record WidenerEntry(WidenerType type, String access, String className, String memberName, String descriptor) {
    }
}
