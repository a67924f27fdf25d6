package dev.velvevia.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import dev.velvevia.accesswidener.AccessWidenerProcessor;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import net.neoforged.fml.loading.FMLPaths;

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

        Path modsDir = FMLPaths.GAMEDIR.get().resolve("mods");
        LOGGER.info("🔍 [Insanity Wrapper] Scanning {} for Fabric mods...", modsDir);
        if (Files.isDirectory(modsDir)) {
            try (var files = Files.list(modsDir)) {
                for (Path jar : files.filter(p -> p.getFileName().toString().endsWith(".jar")).sorted().toList()) {
                    try {
                        FabricModCandidate candidate = readCandidate(jar);
                        // A jar without fabric.mod.json is not a Fabric mod and is left to NeoForge.
                        if (candidate != null) {
                            discoveredMods.add(candidate);
                            AccessWidenerProcessor.processModJar(candidate.jarPath(), candidate.accessWidener());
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

        InsanityMixinBootstrap.init();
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
