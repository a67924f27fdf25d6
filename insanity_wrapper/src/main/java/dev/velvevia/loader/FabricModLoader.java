/*
 * Builds a Fabric-style view of installed mods and serves lookups from it. On first use it fills
 * one ordered id-to-container map, first from the jars InsanityEarlyLoader discovered and then
 * from NeoForge's mod list. Every public lookup calls init before reading that map. Each entry
 * pairs a container with a metadata adapter and an origin adapter. Insanity containers open their
 * jar as a zip FileSystem on demand so files inside can be found, while NeoForge containers only
 * report the owning file's path. Entrypoint containers are built per call from the discovered
 * candidates' entrypoint lists and create their class reflectively on first request.
 */
package dev.velvevia.loader;

import dev.velvevia.service.InsanityEarlyLoader;

import java.lang.reflect.Constructor;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ContactInformation;
import net.fabricmc.loader.api.metadata.CustomValue;
import net.fabricmc.loader.api.metadata.ModDependency;
import net.fabricmc.loader.api.metadata.ModEnvironment;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;
import net.fabricmc.loader.api.metadata.Person;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

/**
 * Provides Fabric-compatible API access without initializing Fabric's FabricLoaderImpl.
 *
 * <p>Populates its own map from InsanityEarlyLoader's discovered mods, then adds
 * mods loaded by NeoForge (via ModList.get()) that are not already present.
 */
public final class FabricModLoader {

    /**
     * Insertion order is kept, so getAllMods lists discovered mods first and then NeoForge mods in
     * ModList order. A repeated candidate id replaces the stored container but keeps the position
     * of the first one.
     */
    private static final Map<String, ModContainer> modContainers = new LinkedHashMap<>();
    /**
     * Read and written only inside the synchronized init; once true it is never reset.
     */
    private static boolean initialized = false;

    private FabricModLoader() {}

    /**
     * Load Insanity mods (from discoveredMods) and integrate with ModList.
     * Idempotent — safe to call from multiple points.
     */
    public static synchronized void init() {
        if (initialized) return;
        // The flag is set before either step, so the body runs at most once. If step 1 throws, the
        // exception reaches the caller, and later calls return at once with whatever was already
        // put.
        initialized = true;

        // 1. Insanity mods — discovered by InsanityEarlyLoader.
        for (InsanityEarlyLoader.FabricModCandidate candidate : InsanityEarlyLoader.getDiscoveredMods()) {
            modContainers.put(candidate.id(), new InsanityModContainer(candidate));
        }

        // 2. NeoForge mods — available via ModList.get().getMods(); Insanity mods with the same id win.
        try {
            // If ModList.get() returns null on the first call, only discovered mods end up in the
            // map, because later calls never repeat this step.
            if (ModList.get() != null) {
                for (IModInfo modInfo : ModList.get().getMods()) {
                    String modId = modInfo.getModId();
                    if (!modContainers.containsKey(modId)) {
                        // NeoForge mods added before an exception stay in the map; the catch below
                        // only logs the message.
                        modContainers.put(modId, new NeoForgeModContainer(modInfo));
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[Insanity Wrapper] Could not load NeoForge mods into FabricLoader shim: "
                    + e.getMessage());
        }
    }

    public static boolean isModLoaded(String modId) {
        init();
        // Calling init first ensures the map is filled before it is read, the same as in the other
        // lookups.
        return modContainers.containsKey(modId);
    }

    public static Collection<ModContainer> getAllMods() {
        init();
        // A read-only view over the live map values, not a copy.
        return Collections.unmodifiableCollection(modContainers.values());
    }

    public static Optional<ModContainer> getModContainer(String modId) {
        init();
        return Optional.ofNullable(modContainers.get(modId));
    }

    @SuppressWarnings("unchecked")
    public static <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        init();
        List<EntrypointContainer<T>> containers = new ArrayList<>();

        // Only discovered candidates contribute entrypoints; NeoForge mods never do. Example: a
        // candidate whose entrypoints map "main" to two class names yields two containers for key
        // "main", in list order.
        for (InsanityEarlyLoader.FabricModCandidate candidate : InsanityEarlyLoader.getDiscoveredMods()) {
            List<String> entrypoints = candidate.entrypoints().get(key);
            if (entrypoints == null) continue;

            // When two candidates share an id, this finds the container of the later one, since
            // its put replaced the earlier entry.
            ModContainer modContainer = modContainers.get(candidate.id());
            if (modContainer == null) continue;

            for (String className : entrypoints) {
                // Fresh containers are made on every call, so an entrypoint instance created
                // through one call's list is not reused by the next call.
                containers.add(new InsanityEntrypointContainer<>(modContainer, className, type));
            }
        }
        return containers;
    }

    /**
     * ModContainer backed by NeoForge's IModInfo.
     * Used for mods already loaded by NeoForge.
     */
    private static class NeoForgeModContainer implements ModContainer {
        private final IModInfo modInfo;
        private final ModMetadata metadata;
        private final ModOrigin origin;

        NeoForgeModContainer(IModInfo modInfo) {
            this.modInfo  = modInfo;
            this.metadata = new NeoForgeModMetadata(modInfo);
            this.origin   = new NeoForgeModOrigin(modInfo);
        }

        @Override public ModMetadata getMetadata() { return metadata; }

        @Override
        public Path getRootPath() {
            try {
                // Any failure along the owning-file chain, including a null at any step, falls
                // back to the relative path ".".
                return modInfo.getOwningFile().getFile().getFilePath();
            } catch (Exception e) {
                return Path.of(".");
            }
        }

        @Override public List<Path> getRootPaths() { return List.of(getRootPath()); }
        @Override public ModOrigin getOrigin() { return origin; }
        @Override public Optional<ModContainer> getContainingMod() { return Optional.empty(); }
        @Override public Collection<ModContainer> getContainedMods() { return Collections.emptyList(); }
        /**
         * Files inside NeoForge mods are never looked up; this always returns empty.
         */
        @Override public Optional<Path> findPath(String file) { return Optional.empty(); }
    }

    /**
     * A Person carrying only a name; email, homepage and links are always empty.
     */
    private static class SimplePerson implements Person {
        private final String name;
        SimplePerson(String name) { this.name = name; }
        @Override public String getName() { return name; }
        @Override public Optional<String> getEmail() { return Optional.empty(); }
        @Override public Optional<String> getHomepage() { return Optional.empty(); }
        @Override public Map<String, String> getLinks() { return Collections.emptyMap(); }
    }

    /**
     * Fabric metadata view of a NeoForge mod. Dependencies and provides are always empty, custom
     * values are the mod's config elements, read one key at a time (so getCustomValues is empty),
     * and the environment is always UNIVERSAL.
     */
    private static class NeoForgeModMetadata implements ModMetadata {
        private final IModInfo modInfo;
        private final Version version;

        NeoForgeModMetadata(IModInfo modInfo) {
            this.modInfo = modInfo;
            // The version text is the NeoForge version's toString, wrapped as-is.
            this.version = new Version.SimpleVersion(modInfo.getVersion().toString());
        }

        @Override public String   getId()          { return modInfo.getModId(); }
        @Override public String   getName()        { return modInfo.getDisplayName(); }
        @Override public Version  getVersion()     { return version; }
        @Override public String   getDescription() { return modInfo.getDescription(); }

        @Override
        public Collection<Person> getAuthors() {
            Optional<String> authors = modInfo.getConfig()
                    .getConfigElement("authors")
                    .map(Object::toString);
            if (authors.isPresent()) {
                List<Person> result = new ArrayList<>();
                // Example: "x, y" splits on a comma plus any following whitespace into "x" and
                // "y". A trailing comma adds no empty name because split drops trailing empty
                // strings, and trim removes whitespace before the first name.
                for (String name : authors.get().split(",\\s*")) {
                    result.add(new SimplePerson(name.trim()));
                }
                return result;
            }
            return Collections.emptyList();
        }

        @Override public Collection<Person> getContributors() { return Collections.emptyList(); }
        /**
         * The size argument is ignored; the same logo file is returned for any size.
         */
        @Override public Optional<String> getIconPath(int size) { return modInfo.getLogoFile(); }
        @Override public String getType() { return "neoforge"; }

        @Override
        public Map<String, String> getContactInformation() {
            // A new map is built on each call. Only the keys "homepage" and "issues" can appear,
            // each only when its config element exists.
            Map<String, String> contacts = new HashMap<>();
            modInfo.getConfig().getConfigElement("displayURL")
                    .ifPresent(url -> contacts.put("homepage", url.toString()));
            modInfo.getConfig().getConfigElement("issueTrackerURL")
                    .ifPresent(url -> contacts.put("issues", url.toString()));
            return contacts;
        }

        @Override
        public Collection<String> getLicense() {
            // List.of rejects null, so a null license from the owning file throws
            // NullPointerException instead of giving an empty list.
            return List.of(modInfo.getOwningFile().getLicense());
        }

        @Override
        public boolean containsCustomValue(String key) {
            return modInfo.getConfig().getConfigElement(key).isPresent();
        }

        /**
         * Returns null when the key is absent, matching containsCustomValue returning false for
         * the same key.
         */
        @Override public CustomValue getCustomValue(String key) { return modInfo.getConfig().getConfigElement(key).map(ConfigValue::new).orElse(null); }
        @Override public Map<String, CustomValue> getCustomValues() { return Collections.emptyMap(); }
        @Override public ModEnvironment getEnvironment() { return ModEnvironment.UNIVERSAL; }
        @Override public Collection<ModDependency> getDependencies() { return Collections.emptyList(); }
        @Override public Collection<ModDependency> getBreaks() { return Collections.emptyList(); }
        @Override public Collection<String> getProvides() { return Collections.emptyList(); }

        /**
         * A config element of the mod's entry, the value containsCustomValue reports.
         */
        private record ConfigValue(Object value) implements CustomValue {}

        @Override
        public ContactInformation getContact() {
            // Contacts are read once here. The returned object answers from that snapshot, and
            // asMap hands out that same mutable map.
            final Map<String, String> contacts = getContactInformation();
            return new ContactInformation() {
                @Override public Optional<String> get(String key) { return Optional.ofNullable(contacts.get(key)); }
                @Override public Map<String, String> asMap() { return contacts; }
            };
        }
    }

    private static class NeoForgeModOrigin implements ModOrigin {
        private final IModInfo modInfo;

        NeoForgeModOrigin(IModInfo modInfo) {
            this.modInfo = modInfo;
        }

        @Override public Kind getKind() { return Kind.PATH; }

        @Override
        public List<Path> getPaths() {
            try {
                // Same chain as NeoForgeModContainer.getRootPath, but a failure gives an empty
                // list rather than ".".
                return List.of(modInfo.getOwningFile().getFile().getFilePath());
            } catch (Exception e) {
                return Collections.emptyList();
            }
        }
    }

    private static class InsanityModContainer implements ModContainer {
        private final InsanityEarlyLoader.FabricModCandidate candidate;
        private final ModMetadata metadata;
        private final ModOrigin origin;
        /**
         * Opened lazily by getJarFileSystem and cached. It stays null while opening fails, so each
         * later call tries again.
         */
        private FileSystem jarFileSystem;

        InsanityModContainer(InsanityEarlyLoader.FabricModCandidate candidate) {
            this.candidate = candidate;
            this.metadata  = new InsanityModMetadata(candidate);
            this.origin    = new InsanityModOrigin(candidate.jarPath());
        }

        /** Opens the jar as a FileSystem so resource files inside are accessible via findPath(). */
        private FileSystem getJarFileSystem() {
            if (jarFileSystem == null) {
                try {
                    Path jarPath = candidate.jarPath();
                    // Turns the jar's file URI into the "jar:file:..." form that the zip
                    // FileSystem provider accepts.
                    URI jarUri = URI.create("jar:" + jarPath.toUri());
                    try {
                        // Reuses a FileSystem already open for this jar, which newFileSystem would
                        // refuse with FileSystemAlreadyExistsException.
                        jarFileSystem = FileSystems.getFileSystem(jarUri);
                    } catch (FileSystemNotFoundException e) {
                        Map<String, String> env = new HashMap<>();
                        // With create=false, a missing jar fails instead of being created as an
                        // empty archive. That failure is caught below and leaves the field null.
                        env.put("create", "false");
                        jarFileSystem = FileSystems.newFileSystem(jarUri, env);
                    }
                } catch (Exception e) {
                    // Left null; callers fall back to the raw jar path
                }
            }
            return jarFileSystem;
        }

        @Override public ModMetadata getMetadata() { return metadata; }

        @Override
        public Path getRootPath() {
            // Return jar FileSystem root so resource paths like /META-INF/services/... work
            FileSystem fs = getJarFileSystem();
            if (fs != null) {
                return fs.getPath("/");
            }
            // Without the zip FileSystem the root is the jar file itself, so paths resolved
            // against it point beside the jar, not into it.
            return candidate.jarPath();
        }

        @Override public List<Path> getRootPaths() { return List.of(getRootPath()); }
        @Override public ModOrigin getOrigin() { return origin; }
        @Override public Optional<ModContainer> getContainingMod() { return Optional.empty(); }
        @Override public Collection<ModContainer> getContainedMods() { return Collections.emptyList(); }

        @Override
        public Optional<Path> findPath(String file) {
            try {
                FileSystem fs = getJarFileSystem();
                if (fs != null) {
                    String normalizedFile = file;
                    // Strip leading slash for jar FileSystem
                    if (normalizedFile.startsWith("/")) {
                        // Example: "/fabric.mod.json" becomes "fabric.mod.json", which the zip
                        // FileSystem resolves against its root "/".
                        normalizedFile = normalizedFile.substring(1);
                    }
                    Path filePath = fs.getPath(normalizedFile);
                    if (Files.exists(filePath)) {
                        return Optional.of(filePath);
                    }
                    // Also try with leading slash in case fs doesn't strip it
                    filePath = fs.getPath("/" + normalizedFile);
                    if (Files.exists(filePath)) {
                        return Optional.of(filePath);
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
            // Reached when the file is absent, when the jar cannot be opened, or when file is
            // null, since the NullPointerException is caught above.
            return Optional.empty();
        }
    }

    private static class InsanityModOrigin implements ModOrigin {
        private final Path path;

        InsanityModOrigin(Path path) { this.path = path; }

        @Override public Kind getKind() { return Kind.PATH; }
        /**
         * Exactly one path: the candidate's jar, even when the container serves files from inside
         * it.
         */
        @Override public List<Path> getPaths() { return List.of(path); }
    }

    private static class InsanityModMetadata implements ModMetadata {
        private final InsanityEarlyLoader.FabricModCandidate candidate;
        private final Version version;

        InsanityModMetadata(InsanityEarlyLoader.FabricModCandidate candidate) {
            this.candidate = candidate;
            // The candidate's version string is wrapped without parsing, so getVersion reports it
            // unchanged.
            this.version   = new Version.SimpleVersion(candidate.version());
        }

        @Override public String   getId()          { return candidate.id(); }
        @Override public String   getName()        { return candidate.name(); }
        @Override public Version  getVersion()     { return version; }
        @Override public String   getDescription() { return ""; }
        @Override public Collection<Person> getAuthors() { return Collections.emptyList(); }
        @Override public Collection<Person> getContributors() { return Collections.emptyList(); }

        @Override
        public Optional<String> getIconPath(int size) {
            String icon = candidate.icon();
            // Both null and "" count as no icon; the size argument is ignored.
            if (icon != null && !icon.isEmpty()) {
                return Optional.of(icon);
            }
            return Optional.empty();
        }

        @Override public String getType() { return "fabric"; }
        @Override public Map<String, String> getContactInformation() { return Collections.emptyMap(); }
        @Override public Collection<String> getLicense() { return Collections.emptyList(); }
        @Override public boolean containsCustomValue(String key) { return false; }
        @Override public CustomValue getCustomValue(String key) { return null; }
        @Override public Map<String, CustomValue> getCustomValues() { return Collections.emptyMap(); }
        @Override public ModEnvironment getEnvironment() { return ModEnvironment.UNIVERSAL; }
        @Override public Collection<ModDependency> getDependencies() { return Collections.emptyList(); }
        @Override public Collection<ModDependency> getBreaks() { return Collections.emptyList(); }
        @Override public Collection<String> getProvides() { return Collections.emptyList(); }
        /**
         * Consistent with getContactInformation, which is also always empty.
         */
        @Override public ContactInformation getContact() { return ContactInformation.EMPTY; }
    }

    private static class InsanityEntrypointContainer<T> implements EntrypointContainer<T> {
        private final ModContainer modContainer;
        private final String className;
        private final Class<T> type;
        /**
         * Cached after the first successful creation and null until then.
         */
        private T instance;

        InsanityEntrypointContainer(ModContainer modContainer, String className, Class<T> type) {
            this.modContainer = modContainer;
            this.className    = className;
            this.type         = type;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T getEntrypoint() {
            if (instance == null) {
                try {
                    // Class.forName(String) resolves through the loader that defined this class
                    // and runs the target class's static initializer.
                    Class<?> clazz = Class.forName(className);
                    Constructor<?> constructor = clazz.getDeclaredConstructor();
                    // Allows a private or package-private no-arg constructor; a class with no
                    // no-arg constructor fails at getDeclaredConstructor and is wrapped below.
                    constructor.setAccessible(true);
                    // The cast is unchecked at runtime, so an object that is not a T fails only
                    // where the caller uses it as one.
                    instance = (T) constructor.newInstance();
                } catch (Exception e) {
                    // The instance field stays null, so the next getEntrypoint call tries to
                    // create the object again.
                    throw new RuntimeException("Failed to instantiate entrypoint: " + className, e);
                }
            }
            return instance;
        }

        @Override public ModContainer getProvider() { return modContainer; }
    }
}
