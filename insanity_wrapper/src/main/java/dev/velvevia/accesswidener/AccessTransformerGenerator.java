package dev.velvevia.accesswidener;

import dev.velvevia.remapper.FabricRemapper;
import dev.velvevia.service.ServiceLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Generates NeoForge Access Transformers from Fabric Access Wideners.
 * 
 * This generates AT files that can be added to
 * the mod's build.gradle or used for manual application.
 */
public final class AccessTransformerGenerator {

    private static final List<String> generatedTransformers = new ArrayList<>();
    private static Path atOutputDir = null;

    private AccessTransformerGenerator() {}

    /**
     * Initializes the AT output directory.
     */
    public static void init(Path outputDir) {
        // The path is kept even if creating the directory throws; a later write then throws too,
        // and processModJar logs it and returns null.
        atOutputDir = outputDir.resolve("access_transformers");
        try {
            Files.createDirectories(atOutputDir);
        } catch (IOException e) {
            ServiceLogger.LOGGER.error("Failed to create AT output directory", e);
        }
    }

    /**
     * Processes an access widener and generates an equivalent Access Transformer.
     * 
     * @param jarPath Path to the mod JAR
     * @param accessWidenerPath Path to the access widener file within the JAR
     * @return Path to generated AT file, or null if failed
     */
    public static Path processModJar(Path jarPath, String accessWidenerPath) {
        // Until init has set the output directory, no jar is opened and null is returned.
        if (accessWidenerPath == null || accessWidenerPath.isEmpty() || atOutputDir == null) {
            return null;
        }

        try (JarFile jar = new JarFile(jarPath.toFile())) {
            ZipEntry entry = jar.getEntry(accessWidenerPath);
            if (entry == null) {
                ServiceLogger.LOGGER.warn("Access widener not found: {} in {}",
                        accessWidenerPath, jarPath.getFileName());
                return null;
            }

            List<String> atLines = new ArrayList<>();
            atLines.add("# Generated from Fabric access widener: " + accessWidenerPath);
            atLines.add("# Source mod: " + jarPath.getFileName());
            atLines.add("");

            try (InputStream is = jar.getInputStream(entry);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

                String line;
                String namespace = "intermediary";

                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }

                    String[] parts = line.split("\\s+");
                    // The header is never converted to an AT line; it only updates the namespace.
                    if (parts[0].equals("accessWidener")) {
                        if (parts.length >= 3) {
                            namespace = parts[2];
                        }
                        ServiceLogger.LOGGER.info("🔓 Converting access widener from {} (namespace: {})",
                                jarPath.getFileName(), namespace);
                        continue;
                    }

                    String atLine = convertToAccessTransformer(parts, namespace);
                    if (atLine != null) {
                        atLines.add(atLine);
                    }
                }
            }

            // The header is always three lines (two comments and a blank), so this holds only when
            // at least one entry converted; a five-line file is logged as 2 entries.
            if (atLines.size() > 3) { // More than just header
                // "foo.jar" becomes "foo_at.cfg" in the output directory, replacing any earlier
                // file of that name.
                String modName = jarPath.getFileName().toString().replace(".jar", "");
                Path atFile = atOutputDir.resolve(modName + "_at.cfg");
                Files.write(atFile, atLines);
                // Paths accumulate for the life of the process and feed getGeneratedTransformers
                // and printInstructions.
                generatedTransformers.add(atFile.toString());
                ServiceLogger.LOGGER.info("🔓 Generated Access Transformer: {} ({} entries)",
                        atFile.getFileName(), atLines.size() - 3);
                return atFile;
            }

        } catch (Exception e) {
            // Any failure, from opening the jar to writing the file, is logged by message only and
            // ends in null with nothing recorded.
            ServiceLogger.LOGGER.error("Failed to process access widener from {}: {}",
                    jarPath.getFileName(), e.getMessage());
        }

        return null;
    }

    /**
     * Converts a Fabric access widener entry to NeoForge Access Transformer format.
     */
    private static String convertToAccessTransformer(String[] parts, String namespace) {
        // Short lines, unknown access keywords and unknown member types all yield null and are
        // left out of the output file.
        if (parts.length < 3) {
            return null;
        }
        // Outside the "named" namespace, names are written in the Mojang names the game runs with.
        if (!namespace.equals("named")) {
            parts[2] = FabricRemapper.remapClassName(parts[2]);
            if (parts.length >= 4) {
                parts[3] = FabricRemapper.remapMethodName(parts[3]);
            }
            if (parts.length >= 5) {
                parts[4] = FabricRemapper.remapDescriptor(parts[4]);
            }
        }

        String access = parts[0]; // "accessible", "extendable", "mutable"
        String type = parts[1]; // "class", "method", "field"

        // Convert access levels
        String atAccess;
        boolean removeFinal = false;
        switch (access) {
            case "accessible" -> atAccess = "public";
            case "extendable" -> { // AT doesn't have "extendable": public, and no longer final
                atAccess = "public";
                removeFinal = true;
            }
            case "mutable" -> {
                atAccess = "public";
                removeFinal = true;
            }
            default -> {
                return null;
            }
        }

        // Add -f to drop final from the class, method or field (NeoForge AT syntax)
        if (removeFinal) {
            atAccess = "public-f";
        }

        switch (type) {
            case "class" -> {
                String className = parts[2].replace('/', '.');
                return atAccess + " " + className;
            }
            case "method" -> {
                if (parts.length >= 5) {
                    String className = parts[2].replace('/', '.');
                    String methodName = parts[3];
                    String methodDesc = parts[4];
                    // Name and descriptor are joined with no space, e.g. "accessible method
                    // com/example/Foo bar (I)V" becomes "public com.example.Foo bar(I)V".
                    return atAccess + " " + className + " " + methodName + methodDesc;
                }
            }
            case "field" -> {
                if (parts.length >= 4) {
                    String className = parts[2].replace('/', '.');
                    String fieldName = parts[3];
                    // Any field descriptor is dropped: "mutable field com/example/Foo count I"
                    // becomes "public-f com.example.Foo count".
                    return atAccess + " " + className + " " + fieldName;
                }
            }
        }

        return null;
    }

    /**
     * Gets the list of generated Access Transformer files.
     */
    public static List<String> getGeneratedTransformers() {
        // A read-only view, so paths added later still show through, but callers cannot change the
        // list.
        return Collections.unmodifiableList(generatedTransformers);
    }

    /**
     * Prints instructions for using the generated transformers.
     */
    public static void printInstructions() {
        // Without any generated file, nothing is logged.
        if (generatedTransformers.isEmpty()) {
            return;
        }

        ServiceLogger.LOGGER.warn("⚠️ Access Transformers were generated but cannot be applied at runtime!");
        ServiceLogger.LOGGER.warn("⚠️ To use Fabric mods with access wideners, you need to:");
        ServiceLogger.LOGGER.warn("⚠️ 1. Copy the generated AT files to your mod's META-INF folder");
        ServiceLogger.LOGGER.warn("⚠️ 2. Register them in your build.gradle or neoforge.mods.toml");
        ServiceLogger.LOGGER.warn("⚠️ Generated AT files:");
        for (String at : generatedTransformers) {
            ServiceLogger.LOGGER.warn("⚠️   - {}", at);
        }
    }
}
