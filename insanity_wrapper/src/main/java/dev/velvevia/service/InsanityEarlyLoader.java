package dev.velvevia.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import dev.velvevia.accesswidener.AccessTransformerGenerator;
import dev.velvevia.accesswidener.AccessWidenerProcessor;
import dev.velvevia.accesswidener.AccessWidenerBytecodeTransformer;
import dev.velvevia.compat.FlashbackCompatibilityTransformer;
import dev.velvevia.compat.LatticeCompatibilityTransformer;
import dev.velvevia.compat.ModMenuCompatibilityTransformer;
import dev.velvevia.patch.MixinPatchTransformer;
import dev.velvevia.remapper.FabricRemapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import net.neoforged.fml.loading.FMLPaths;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;

/**
 * Early loader, started by the transformation service before the game loads: finds the Fabric
 * mod jars in the game's mods folder and reads their fabric.mod.json.
 */
public final class InsanityEarlyLoader {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * In discovery order: the jars of the mods folder sorted by file name.
     */
    private static final List<FabricModCandidate> discoveredMods = new ArrayList<>();
    private static final List<Throwable> loadingErrors = new ArrayList<>();
    private static boolean initialized = false;

    /**
     * A Fabric mod found in the mods folder. Entrypoint values are kept as written, so a
     * "Class::method" reference stays whole.
     */
    public record FabricModCandidate(String id, String name, String version, String icon, Path jarPath,
                                     Map<String, List<String>> entrypoints, List<String> mixinConfigs,
                                     String accessWidener) {}

    private InsanityEarlyLoader() {}

    /**
     * Scans the mods folder once, then registers the mixin configs of what it found.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        loadMods(FMLPaths.GAMEDIR.get());

        // Mixin reads the mods' configs through the thread's class loader, which holds their processed
        // jars only once the game layer takes them: the configs are registered with a loader that does.
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        URL[] jars = discoveredMods.stream().map(mod -> {
            try {
                return mod.jarPath().toUri().toURL();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }).toArray(URL[]::new);
        try (URLClassLoader mods = new URLClassLoader(jars, loader)) {
            thread.setContextClassLoader(mods);
            InsanityMixinBootstrap.init();
        } catch (IOException e) {
            addLoadingError(e, "Failed to close the mods' class loader");
        } finally {
            thread.setContextClassLoader(loader);
        }
    }

    /**
     * Discovery, then each mod through the per-jar pipeline. Processed jars go to
     * gameDir/.insanity-wrapper, outside the mods folder, so no later start finds them as mods.
     */
    static void loadMods(Path gameDir) {
        Path modsDir = gameDir.resolve("mods");
        LOGGER.info("🔍 [Insanity Wrapper] Scanning {} for Fabric mods...", modsDir);
        if (Files.isDirectory(modsDir)) {
            try (var files = Files.list(modsDir)) {
                for (Path jar : files.filter(p -> p.getFileName().toString().endsWith(".jar")).sorted().toList()) {
                    try {
                        FabricModCandidate candidate = readCandidate(jar);
                        // A jar without fabric.mod.json is not a Fabric mod and is left to NeoForge.
                        if (candidate != null) {
                            discoveredMods.add(candidate);
                            LOGGER.info("🧩 [Insanity Wrapper] Discovered Fabric mod {} {} ({})",
                                    candidate.id(), candidate.version(), jar.getFileName());
                        }
                    } catch (Exception e) {
                        addLoadingError(e, "Failed to read Fabric mod jar " + jar.getFileName());
                    }
                }
            } catch (Exception e) {
                addLoadingError(e, "Failed to scan mods folder " + modsDir);
            }
        }
        LOGGER.info("🔍 [Insanity Wrapper] Discovered {} Fabric mod(s)", discoveredMods.size());
        if (!discoveredMods.isEmpty()) {
            processMods(modsDir, gameDir.resolve(".insanity-wrapper"));
        }
    }

    /**
     * Replaces each candidate's jarPath with its processed jar, drops (and reports) a mod whose
     * processing fails, and writes the .insanity-remapped marker listing what was processed.
     */
    private static void processMods(Path modsDir, Path outputDir) {
        List<String> processed = new ArrayList<>();
        try {
            Files.createDirectories(outputDir);
            AccessTransformerGenerator.init(outputDir);
            MixinPatchTransformer mixinPatcher = new MixinPatchTransformer(InsanityEarlyLoader::gameClass, FabricRemapper.mappings());
            for (FabricModCandidate mod : List.copyOf(discoveredMods)) {
                int index = discoveredMods.indexOf(mod);
                try {
                    Path jar = LatticeCompatibilityTransformer.preRemappingTransform(mod.jarPath(), outputDir);
                    jar = FabricRemapper.remapJar(jar, outputDir);
                    jar = LatticeCompatibilityTransformer.transformJar(jar, outputDir);
                    jar = FlashbackCompatibilityTransformer.transformJar(jar, outputDir);
                    jar = ModMenuCompatibilityTransformer.transformJar(jar, outputDir);
                    AccessWidenerBytecodeTransformer.parseAccessWidener(jar, mod.accessWidener());
                    jar = AccessWidenerBytecodeTransformer.transformJar(jar, outputDir);
                    AccessTransformerGenerator.processModJar(jar, mod.accessWidener());
                    AccessWidenerProcessor.processModJar(jar, mod.accessWidener());
                    jar = patchMixins(jar, outputDir, mixinPatcher, mod.mixinConfigs());
                    discoveredMods.set(index, new FabricModCandidate(mod.id(), mod.name(), mod.version(), mod.icon(), jar,
                            mod.entrypoints(), mod.mixinConfigs(), mod.accessWidener()));
                    processed.add(mod.id() + " " + jar.getFileName());
                    LOGGER.info("🛠️ [Insanity Wrapper] Processed {} into {}", mod.id(), jar.getFileName());
                } catch (Exception e) {
                    discoveredMods.remove(index);
                    addLoadingError(e, "Failed to process Fabric mod " + mod.id());
                }
            }
            AccessTransformerGenerator.printInstructions();
            mixinPatcher.printAuditSummary();
            Files.write(modsDir.resolve(".insanity-remapped"), processed);
        } catch (Exception e) {
            addLoadingError(e, "Failed to process Fabric mods into " + outputDir);
        }
    }

    /**
     * The mod's mixin classes through MixinPatchTransformer, before Mixin reads them: writes
     * "<jar>-mixin-patched.jar" when a class changed, its configs without the mixins the pass disabled,
     * else keeps the jar.
     */
    private static Path patchMixins(Path jar, Path outputDir, MixinPatchTransformer patcher, List<String> configs) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        boolean patched = false;
        try (JarFile file = new JarFile(jar.toFile())) {
            for (JarEntry entry : Collections.list(file.entries())) {
                if (!entry.isDirectory()) {
                    byte[] data = file.getInputStream(entry).readAllBytes();
                    byte[] result = entry.getName().endsWith(".class") ? patcher.transform(data) : null;
                    patched |= result != null;
                    entries.put(entry.getName(), result != null ? result : data);
                }
            }
        }
        if (!patched) {
            return jar;
        }
        for (String config : configs) {
            entries.computeIfPresent(config, (name, data) -> {
                JsonObject json = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
                String prefix = json.get("package").getAsString() + ".";
                for (String side : List.of("mixins", "client", "server")) {
                    if (json.has(side)) {
                        json.getAsJsonArray(side).asList().removeIf(mixin -> patcher.isMixinDisabled(prefix + mixin.getAsString()));
                    }
                }
                return json.toString().getBytes(StandardCharsets.UTF_8);
            });
        }
        Path output = outputDir.resolve(jar.getFileName().toString().replace(".jar", "-mixin-patched.jar"));
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(output))) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new JarEntry(entry.getKey()));
                out.write(entry.getValue());
                out.closeEntry();
            }
        }
        return output;
    }

    /**
     * A game class as the game class loader holds it, for the patches that look at mixin targets.
     */
    private static Optional<ClassNode> gameClass(String internalName) {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(internalName + ".class")) {
            if (in == null) {
                return Optional.empty();
            }
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_CODE);
            return Optional.of(node);
        } catch (IOException e) {
            return Optional.empty();
        }
    }

    private static FabricModCandidate readCandidate(Path jar) throws Exception {
        try (JarFile jarFile = new JarFile(jar.toFile())) {
            ZipEntry entry = jarFile.getEntry("fabric.mod.json");
            if (entry == null) {
                return null;
            }
            JsonObject json;
            try (Reader reader = new InputStreamReader(jarFile.getInputStream(entry), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            }
            if (!json.has("id")) {
                throw new IllegalArgumentException("fabric.mod.json has no id");
            }
            String id = json.get("id").getAsString();

            Map<String, List<String>> entrypoints = new LinkedHashMap<>();
            if (json.has("entrypoints")) {
                for (Map.Entry<String, JsonElement> key : json.getAsJsonObject("entrypoints").entrySet()) {
                    List<String> values = new ArrayList<>();
                    // Each entry is a plain string or an object whose "value" names the entrypoint.
                    for (JsonElement value : key.getValue().getAsJsonArray()) {
                        values.add(value.isJsonObject() ? value.getAsJsonObject().get("value").getAsString() : value.getAsString());
                    }
                    entrypoints.put(key.getKey(), Collections.unmodifiableList(values));
                }
            }

            List<String> mixins = new ArrayList<>();
            if (json.has("mixins")) {
                // Each entry is a config file name or an object whose "config" names it.
                for (JsonElement mixin : json.getAsJsonArray("mixins")) {
                    mixins.add(mixin.isJsonObject() ? mixin.getAsJsonObject().get("config").getAsString() : mixin.getAsString());
                }
            }

            return new FabricModCandidate(id, string(json, "name", id), string(json, "version", "0.0.0"),
                    string(json, "icon", null), jar, Collections.unmodifiableMap(entrypoints),
                    List.copyOf(mixins), string(json, "accessWidener", null));
        }
    }

    private static String string(JsonObject json, String key, String fallback) {
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : fallback;
    }

    public static List<FabricModCandidate> getDiscoveredMods() {
        return Collections.unmodifiableList(discoveredMods);
    }

    /**
     * Records an error to be raised by propagateErrors; loading goes on with the other mods.
     */
    public static synchronized void addLoadingError(Throwable error, String message) {
        LOGGER.error("❌ [Insanity Wrapper] {}: {}", message, error.getMessage());
        loadingErrors.add(new IllegalStateException(message, error));
    }

    /**
     * Raises the errors collected so far to the host's log, each with its cause, then forgets them.
     * A bad jar is reported here and does not stop the other mods from loading.
     */
    public static synchronized void propagateErrors() {
        for (Throwable error : loadingErrors) {
            LOGGER.error("❌ [Insanity Wrapper] Loading error: {}", error.getMessage(), error);
        }
        loadingErrors.clear();
    }
}
