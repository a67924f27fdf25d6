package dev.velvevia.remapper;

import com.mojang.logging.LogUtils;

import dev.velvevia.patch.PatchContext;
import dev.velvevia.relocated.mappingio.MappingReader;
import dev.velvevia.relocated.mappingio.adapter.MappingSourceNsSwitch;
import dev.velvevia.relocated.mappingio.format.MappingFormat;
import dev.velvevia.relocated.mappingio.tree.MappingTree;
import dev.velvevia.relocated.mappingio.tree.MemoryMappingTree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;

/**
 * Mapping provider that maps intermediary names to Mojang official names.
 */
public class UniversalMappings implements PatchContext.MappingProvider {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String INTERMEDIARY_URL = "https://raw.githubusercontent.com/FabricMC/intermediary/master/mappings/%s.tiny";
    private static final String MOJANG_MAPPINGS_URL = "https://piston-data.mojang.com/v1/objects/%s/client.txt";
    private static final String YARN_URL = "https://maven.fabricmc.net/net/fabricmc/yarn/%s/yarn-%s-v2.jar";
    private static final Path CACHE_DIR = Path.of(System.getProperty("user.home"), ".insanity-wrapper", "mappings");
    
    private MemoryMappingTree intermediaryTree;
    private MemoryMappingTree mojangTree;
    /**
     * Namespace ids stay -1 until their tree is loaded. buildMappings reads them, so both
     * loaders must run first.
     */
    private int intermediaryNs = -1;
    private int mojangNs = -1;
    private int officialNs = -1;
    
    // Intermediary to Mojang name caches for fast lookups
    private final Map<String, String> classCache = new ConcurrentHashMap<>();
    /**
     * Method keys are owner + "." + name + desc, for example "class_1.method_2(I)V".
     */
    private final Map<String, String> methodCache = new ConcurrentHashMap<>();
    /**
     * Field keys omit the descriptor, for example "class_1.field_3".
     */
    private final Map<String, String> fieldCache = new ConcurrentHashMap<>();
    /**
     * Intermediary method and field names alone, for callers without owner or descriptor.
     */
    private final Map<String, String> memberNames = new ConcurrentHashMap<>();
    
    // Lambda method mappings: intermediary -> (owner, mojangName, descriptor)
    private final Map<String, LambdaMapping> lambdaMappings = new ConcurrentHashMap<>();
    
    private final String mcVersion;
    /**
     * Set only after all load steps succeed. Until then, every map* call returns its input
     * unchanged.
     */
    private boolean initialized = false;
    
    /**
     * owner is the intermediary class name, and descriptor is the source-namespace descriptor.
     */
    public record LambdaMapping(String owner, String intermediaryName, String mojangName, String descriptor) {}

    public UniversalMappings(String mcVersion) {
        this.mcVersion = mcVersion;
    }

    /**
     * Initialize mappings by downloading intermediary and loading Mojang.
     */
    public synchronized void init() throws IOException {
        // Calls after a successful run do nothing. An IOException leaves initialized false, so
        // init can be called again.
        if (initialized) return;
        
        LOGGER.info("🗺️ Initializing universal mappings for MC {}...", mcVersion);
        
        // Must run before any download, because the downloads copy straight into files in this
        // directory.
        Files.createDirectories(CACHE_DIR);
        
        // Download intermediary mappings
        loadIntermediaryMappings();
        
        // Load Mojang mappings, or an empty tree if unavailable
        loadMojangMappings();
        
        // Build the class, member and lambda mappings from intermediary + Mojang
        buildMappings();
        
        initialized = true;
        LOGGER.info("✅ Universal mappings initialized");
        LOGGER.info("   Classes: {}, Methods: {}, Fields: {}, Lambdas: {}", 
            classCache.size(), methodCache.size(), fieldCache.size(), lambdaMappings.size());
    }

    /**
     * Load intermediary mappings from FabricMC GitHub.
     */
    private void loadIntermediaryMappings() throws IOException {
        Path cacheFile = CACHE_DIR.resolve("intermediary-" + mcVersion + ".tiny");

        // A cached file is reused as-is for its version and is never fetched again.
        if (!Files.exists(cacheFile)) {
            LOGGER.info("📥 Downloading intermediary mappings...");
            String url = String.format(INTERMEDIARY_URL, mcVersion);
            downloadFile(url, cacheFile);
        }

        intermediaryTree = new MemoryMappingTree();
        try (BufferedReader reader = Files.newBufferedReader(cacheFile)) {
            MappingReader.read(reader, intermediaryTree);
        }

        officialNs = intermediaryTree.getNamespaceId("official");
        intermediaryNs = intermediaryTree.getNamespaceId("intermediary");

        LOGGER.info("📊 Intermediary tree: src={}, dst namespaces={}",
            intermediaryTree.getSrcNamespace(), intermediaryTree.getDstNamespaces());
    }

    /**
     * Load Mojang mappings. If no SHA is known for this version, an empty tree is used.
     */
    private void loadMojangMappings() throws IOException {
        Path cacheFile = CACHE_DIR.resolve("mojang-" + mcVersion + ".txt");

        if (!Files.exists(cacheFile)) {
            LOGGER.info("📥 Downloading Mojang mappings...");

            String sha = getMojangMappingsSha();
            // Returning here leaves mojangNs at -1 and the tree empty, so no class matches and all
            // caches stay empty. No cache file is written, so the next run tries again.
            if (sha == null) {
                LOGGER.warn("Could not find Mojang mappings SHA, using fallback");
                mojangTree = new MemoryMappingTree();
                return;
            }

            String url = String.format(MOJANG_MAPPINGS_URL, sha);
            downloadFile(url, cacheFile);
        }

        mojangTree = new MemoryMappingTree();
        // mapping-io reads the Mojang names as "source" and the obfuscated ones as "target"; the
        // switch keys this tree by the obfuscated names, the ones the intermediary tree's
        // "official" source holds.
        try (BufferedReader reader = Files.newBufferedReader(cacheFile)) {
            MappingReader.read(reader, MappingFormat.PROGUARD_FILE, new MappingSourceNsSwitch(mojangTree, "target"));
        }

        // Names copied into the caches are read from this tree's "source" namespace.
        mojangNs = mojangTree.getNamespaceId("source");

        LOGGER.info("📊 Mojang tree: src={}, dst namespaces={}",
            mojangTree.getSrcNamespace(), mojangTree.getDstNamespaces());
    }

    /**
     * Build class, method, field and lambda mappings by correlating intermediary names with Mojang names
     * through their shared official names.
     */
    private void buildMappings() {
        if (intermediaryTree == null || mojangTree == null) return;

        // Build mapping from intermediary class/method to Mojang class/method
        for (MappingTree.ClassMapping cls : intermediaryTree.getClasses()) {
            String intermediaryName = cls.getName(intermediaryNs);
            String officialName = cls.getSrcName();

            // Skipping a class also skips all of its methods and fields.
            if (intermediaryName == null || officialName == null) continue;

            // Find corresponding Mojang class
            MappingTree.ClassMapping mojangCls = mojangTree.getClass(officialName);
            // Without a matching class, the member loops below still run but record nothing.
            if (mojangCls != null) {
                String mojangName = mojangCls.getName(mojangNs);
                if (mojangName != null) {
                    classCache.put(intermediaryName, mojangName);
                }
            }

            // Process methods
            for (MappingTree.MethodMapping method : cls.getMethods()) {
                String intermediaryMethod = method.getName(intermediaryNs);
                String officialMethod = method.getSrcName();
                // The Mojang method is found by this official descriptor; the key embeds the
                // intermediary one, the form a mod's bytecode holds.
                String desc = method.getSrcDesc();

                if (intermediaryMethod == null || officialMethod == null) continue;

                // Find corresponding Mojang method
                if (mojangCls != null) {
                    MappingTree.MethodMapping mojangMethod = mojangCls.getMethod(officialMethod, desc);
                    if (mojangMethod != null) {
                        String mojangMethodName = mojangMethod.getName(mojangNs);
                        if (mojangMethodName != null) {
                            String key = intermediaryName + "." + intermediaryMethod + method.getDesc(intermediaryNs);
                            methodCache.put(key, mojangMethodName);
                            memberNames.put(intermediaryMethod, mojangMethodName);

                            // Track lambda methods specifically
                            if (intermediaryMethod.startsWith("method_") &&
                                mojangMethodName.startsWith("lambda$")) {
                                lambdaMappings.put(intermediaryMethod,
                                    new LambdaMapping(intermediaryName, intermediaryMethod, mojangMethodName, desc));
                            }
                        }
                    }
                }
            }

            // Process fields
            for (MappingTree.FieldMapping field : cls.getFields()) {
                String intermediaryField = field.getName(intermediaryNs);
                String officialField = field.getSrcName();
                String desc = field.getSrcDesc();

                if (intermediaryField == null || officialField == null) continue;

                if (mojangCls != null) {
                    MappingTree.FieldMapping mojangField = mojangCls.getField(officialField, desc);
                    if (mojangField != null) {
                        String mojangFieldName = mojangField.getName(mojangNs);
                        if (mojangFieldName != null) {
                            // Two fields sharing an intermediary name in one class map to the same
                            // key, and the last one put wins.
                            String key = intermediaryName + "." + intermediaryField;
                            fieldCache.put(key, mojangFieldName);
                            memberNames.put(intermediaryField, mojangFieldName);
                        }
                    }
                }
            }
        }

        LOGGER.info("📊 Found {} lambda methods in mappings", lambdaMappings.size());
    }

    /**
     * Get Mojang name for an intermediary class.
     */
    @Override
    public String mapClass(String internalName) {
        if (!initialized) return internalName;
        return classCache.getOrDefault(internalName, internalName);
    }

    /**
     * Get Mojang name for an intermediary method.
     */
    @Override
    public String mapMethod(String owner, String name, String desc) {
        if (!initialized) return name;
        // Lookup order is the exact key, then the lambda name, then a scan of all keys, and
        // finally the unchanged name.
        String key = owner + "." + name + desc;
        String cached = methodCache.get(key);
        if (cached != null) return cached;

        // Try by name only
        LambdaMapping lambda = lambdaMappings.get(name);
        if (lambda != null) return lambda.mojangName;

        // Each miss costs a pass over the whole method cache. If several keys match, the value
        // returned depends on ConcurrentHashMap iteration order.
        for (Map.Entry<String, String> entry : methodCache.entrySet()) {
            if (entry.getKey().contains("." + name + desc)) {
                return entry.getValue();
            }
        }

        return name;
    }

    /**
     * Get Mojang name for an intermediary field.
     */
    @Override
    public String mapField(String owner, String name, String desc) {
        if (!initialized) return name;
        // The descriptor is ignored, matching how fieldCache keys are built.
        String key = owner + "." + name;
        return fieldCache.getOrDefault(key, name);
    }

    /**
     * Get the Mojang name for an intermediary method or field name given alone.
     */
    public String mapMemberName(String name) {
        if (!initialized) return name;
        return memberNames.getOrDefault(name, name);
    }

    /**
     * Get lambda mapping by intermediary name (e.g., method_3140).
     */
    public LambdaMapping getLambdaMapping(String intermediaryName) {
        // Returns null for unknown names, and always before init.
        return lambdaMappings.get(intermediaryName);
    }

    /**
     * Get all lambda mappings for a class.
     */
    public List<LambdaMapping> getLambdaMappingsForClass(String className) {
        // Scans every lambda. className must be an intermediary name, and the result is empty when
        // none match.
        List<LambdaMapping> result = new ArrayList<>();
        for (LambdaMapping mapping : lambdaMappings.values()) {
            if (mapping.owner.equals(className)) {
                result.add(mapping);
            }
        }
        return result;
    }

    /**
     * Remap method descriptor using mappings.
     */
    public String mapMethodDesc(String desc) {
        // A null desc is returned as null.
        if (!initialized || desc == null) return desc;

        // Simple descriptor remapping - parse class types
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < desc.length()) {
            char c = desc.charAt(i);
            // Each Lname; is remapped through mapClass. For example, "([Lclass_1;J)V" keeps '(',
            // '[', 'J', ')' and 'V' and replaces only class_1.
            if (c == 'L') {
                // Object type - find the class name
                int end = desc.indexOf(';', i);
                // With no later ';', the 'L' is copied as a plain character.
                if (end > i) {
                    String className = desc.substring(i + 1, end);
                    String mapped = mapClass(className);
                    result.append('L').append(mapped).append(';');
                    i = end + 1;
                    continue;
                }
            }
            result.append(c);
            i++;
        }
        return result.toString();
    }

    private void downloadFile(String urlStr, Path target) throws IOException {
        URL url = new URL(urlStr);
        // The download goes to a side file first, so a failed one never leaves the cache file
        Path part = target.resolveSibling(target.getFileName() + ".part");
        try (InputStream in = url.openStream()) {
            Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING);
        }
        Files.move(part, target, StandardCopyOption.REPLACE_EXISTING);
    }

    private String getMojangMappingsSha() {
        // No SHA lookup; callers fall back to an empty tree
        return null;
    }
}
