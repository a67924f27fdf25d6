/*
 * Modlauncher transformation service. Loading the class installs the ForkJoinPool class-loader
 * wrapper and then strips duplicate key_ lines from the game's options.txt, each step guarded so
 * that a failure in one still lets the other run. After that, initialize starts the early loader,
 * and onLoad rebuilds the launcher's private plugin map so the launch plugin comes right after the
 * mixin plugin in iteration order. completeScan calls the early loader's propagateErrors and
 * returns the discovered mods' jar paths as one resource. The service supplies no transformers of
 * its own.
 */
package dev.velvevia.service;

import com.mojang.logging.LogUtils;

import cpw.mods.modlauncher.LaunchPluginHandler;
import cpw.mods.modlauncher.Launcher;
import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.IModuleLayerManager;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.lang.reflect.Field;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Transformation service that starts the early loader and injects the launch plugin.
 */
public class InsanityTransformationService implements ITransformationService {

    private static final String NAME = "insanity_wrapper_loader";
    private static final Logger LOGGER = LogUtils.getLogger();

    static {
        // Install ForkJoinPool fix early
        try {
            // Runs once, when the class is initialised, before any of its methods. The extra
            // Throwable catch also covers failures while loading the factory class itself, which
            // install's own catch cannot see.
            InsanityForkJoinThreadFactory.install();
        } catch (Throwable t) {
            System.err.println("[Insanity Wrapper] Failed to install ForkJoin fix: " + t.getMessage());
        }

        // Clean up duplicate keybindings in options.txt
        try {
            cleanupDuplicateKeybindings();
        } catch (Throwable t) {
            System.err.println("[Insanity Wrapper] Failed to cleanup keybindings: " + t.getMessage());
        }
    }

    /**
     * Removes duplicate keybindings from options.txt, keeping the first entry of each key.
     */
    private static void cleanupDuplicateKeybindings() {
        // Keeps the first line for each key_ name and drops the later ones, leaving every other
        // line and the original order intact.
        try {
            // Find the options.txt file - try multiple locations
            Path optionsFile = findOptionsFile();
            // Several branches of findOptionsFile return a path without checking that it exists,
            // so existence is tested here.
            if (optionsFile == null || !Files.exists(optionsFile)) {
                System.out.println("[Insanity Wrapper] 🎮 options.txt not found, skipping keybind cleanup");
                return;
            }

            System.out.println("[Insanity Wrapper] 🎮 Checking for duplicate keybindings in: " + optionsFile);

            // Read all lines
            List<String> lines = Files.readAllLines(optionsFile);

            // Track seen keybind keys
            Set<String> seenKeys = new HashSet<>();
            List<String> cleanedLines = new ArrayList<>();

            int duplicatesRemoved = 0;
            // Example: "key_key.jump:key.keyboard.space" followed later by
            // "key_key.jump:key.keyboard.j" keeps the first line and drops the second, which makes
            // duplicatesRemoved 1.
            for (String line : lines) {
                if (line.startsWith("key_")) {
                    // Extract the keybind key (everything before the first colon)
                    int colonIdx = line.indexOf(':');
                    // Lines starting with key_ can't have a colon at index 0, so this only
                    // excludes lines with no colon (-1); those lines are kept as they are.
                    if (colonIdx > 0) {
                        String keyName = line.substring(0, colonIdx);
                        if (seenKeys.contains(keyName)) {
                            duplicatesRemoved++;
                            System.out.println("[Insanity Wrapper] 🎮 Removing duplicate: " + keyName);
                            continue; // Skip duplicate
                        }
                        seenKeys.add(keyName);
                    }
                }
                cleanedLines.add(line);
            }

            // The file is rewritten only when something was dropped. Files.write with default
            // options truncates the file and writes UTF-8, matching readAllLines. Malformed input
            // makes readAllLines throw, and the catch below handles it.
            if (duplicatesRemoved > 0) {
                // Write cleaned file
                Files.write(optionsFile, cleanedLines);
                System.out.println("[Insanity Wrapper] 🎮 Cleaned up " + duplicatesRemoved + " duplicate keybinding(s) from options.txt");
            } else {
                System.out.println("[Insanity Wrapper] 🎮 No duplicate keybindings found");
            }
        } catch (Exception e) {
            System.err.println("[Insanity Wrapper] Failed to clean up duplicate keybindings: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Finds the options.txt file by checking multiple possible locations.
     */
    private static Path findOptionsFile() {
        // 1. Check common system properties
        String[] gameDirProps = {"gameDir", "minecraft.gameDir", "user.dir"};
        // Checks in order, and the first hit ends the search. user.dir is always set, so the
        // working directory is always tried.
        for (String prop : gameDirProps) {
            String dir = System.getProperty(prop);
            if (dir != null) {
                Path optionsPath = Paths.get(dir, "options.txt");
                if (Files.exists(optionsPath)) {
                    return optionsPath;
                }
                // Also check if there's a mods folder nearby
                Path modsPath = Paths.get(dir, "mods");
                if (Files.isDirectory(modsPath)) {
                    // A directory with a mods folder is accepted even without options.txt, which
                    // ends the search; the caller then skips the cleanup.
                    return Paths.get(dir, "options.txt");
                }
            }
        }

        // 2. Try to find from classpath (the jar is in mods folder)
        String classpath = System.getProperty("java.class.path");
        if (classpath != null) {
            for (String entry : classpath.split(File.pathSeparator)) {
                // contains("mods") matches anywhere in the path. The parent-name check below then
                // requires the jar to sit directly in a folder named mods, e.g. /game/mods/x.jar
                // gives /game/options.txt.
                if (entry.contains("mods") && entry.endsWith(".jar")) {
                    Path jarPath = Paths.get(entry);
                    // Navigate up from mods folder
                    Path modsDir = jarPath.getParent();
                    if (modsDir != null && modsDir.getFileName().toString().equals("mods")) {
                        Path gameDir = modsDir.getParent();
                        if (gameDir != null) {
                            return gameDir.resolve("options.txt");
                        }
                    }
                }
            }
        }

        // 3. Modrinth App profile paths
        String appData = System.getenv("APPDATA");
        // APPDATA is normally set only on Windows, so elsewhere this step and the APPDATA path in
        // step 4 are skipped.
        if (appData != null) {
            Path modrinthProfiles = Paths.get(appData, "ModrinthApp", "profiles");
            if (Files.isDirectory(modrinthProfiles)) {
                // Prefer a profile carrying the .insanity-remapped marker
                try (DirectoryStream<Path> profiles = Files.newDirectoryStream(modrinthProfiles)) {
                    // First pass: a profile with both the marker file and options.txt wins.
                    // Directory iteration order is unspecified, so if several profiles qualify,
                    // which one is picked is not defined.
                    for (Path profile : profiles) {
                        Path optionsPath = profile.resolve("options.txt");
                        Path marker = profile.resolve("mods").resolve(".insanity-remapped");
                        if (Files.exists(marker) && Files.exists(optionsPath)) {
                            return optionsPath;
                        }
                    }
                } catch (Exception e) {
                }
                // Fallback: if no marker found, use first profile with options.txt
                try (DirectoryStream<Path> profiles = Files.newDirectoryStream(modrinthProfiles)) {
                    // Second pass, reached only if no marked profile exists: the first profile
                    // with options.txt is used. An error listing profiles just falls through to
                    // step 4.
                    for (Path profile : profiles) {
                        Path optionsPath = profile.resolve("options.txt");
                        if (Files.exists(optionsPath)) {
                            return optionsPath;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // 4. Standard .minecraft paths
        String home = System.getProperty("user.home");
        if (home != null) {
            // The APPDATA location is tried before the home directory, so on Windows the roaming
            // .minecraft folder takes precedence.
            if (appData != null) {
                Path winPath = Paths.get(appData, ".minecraft", "options.txt");
                if (Files.exists(winPath)) {
                    return winPath;
                }
            }
            Path unixPath = Paths.get(home, ".minecraft", "options.txt");
            if (Files.exists(unixPath)) {
                return unixPath;
            }
        }

        // null makes the caller log and skip the cleanup.
        return null;
    }

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public void initialize(IEnvironment environment) {
        LOGGER.info("🤪 [Insanity Wrapper] Transformation service initializing...");
        // Initialize early loader
        InsanityEarlyLoader.init();
    }

    @Override
    public void onLoad(IEnvironment env, Set<String> otherServices) {
        LOGGER.info("🤪 [Insanity Wrapper] Transformation service loading...");

        // Inject our launch plugin via reflection, placed right after the mixin plugin
        List<ILaunchPluginService> injectPlugins = List.of(new InsanityLaunchPlugin());
        try {
            // privateLookupIn fails if modlauncher's package is not open to this module; the catch
            // below then logs the error, and the launch continues without the plugin.
            MethodHandles.Lookup privateLookup = MethodHandles.privateLookupIn(LaunchPluginHandler.class, MethodHandles.lookup());
            VarHandle pluginsHandle = privateLookup.findVarHandle(LaunchPluginHandler.class, "plugins", Map.class);
            Field launchPluginsField = Launcher.class.getDeclaredField("launchPlugins");
            launchPluginsField.setAccessible(true);
            // Launcher.INSTANCE is read as a static field; launchPlugins holds the handler whose
            // map decides plugin order.
            LaunchPluginHandler launchPluginHandler = (LaunchPluginHandler) launchPluginsField.get(Launcher.INSTANCE);
            Map<String, ILaunchPluginService> plugins = (Map)pluginsHandle.get(launchPluginHandler);

            LinkedHashMap<String, ILaunchPluginService> sortedPlugins = new LinkedHashMap<>();
            // mixin is removed first, so putAll below cannot put it back at its old position. The
            // LinkedHashMap then iterates in the order mixin, this plugin, then the remaining
            // plugins in the original map's order.
            ILaunchPluginService mixinPlugin = plugins.remove("mixin");
            if (mixinPlugin != null) {
                sortedPlugins.put("mixin", mixinPlugin);
            }
            for (ILaunchPluginService plugin : injectPlugins) {
                sortedPlugins.put(plugin.name(), plugin);
            }

            // If the original map already held a plugin under this plugin's name, putAll replaces
            // that entry's value but keeps it in this plugin's slot.
            sortedPlugins.putAll(plugins);
            // The field is replaced with a new map, not edited in place, so the handler sees the
            // new order on its next iteration.
            pluginsHandle.set(launchPluginHandler, sortedPlugins);
            LOGGER.info("🤪 [Insanity Wrapper] Injected launch plugins");
        } catch (Exception e) {
            LOGGER.error("🤪 [Insanity Wrapper] Failed to inject launch plugins", e);
        }
    }

    @Override
    public List<Resource> completeScan(IModuleLayerManager layerManager) {
        // propagateErrors runs before the mod list is read, so errors collected during discovery
        // are surfaced before any jars are handed on. An empty discovery still yields one
        // Resource, holding an empty list.
        LOGGER.info("🤪 [Insanity Wrapper] Completing scan...");

        // Propagate any errors collected during scanning
        InsanityEarlyLoader.propagateErrors();

        // Hand the Fabric mods' jars to the game layer, where the game class loader loads them
        return List.of(new Resource(InsanityEarlyLoader.getDiscoveredMods().stream()
                .map(InsanityEarlyLoader.FabricModCandidate::jarPath).toList()));
    }

    /**
     * The class-level transforms live in the launch plugin injected by onLoad, so this list is
     * empty.
     */
    @Override
    public List<? extends ITransformer<?>> transformers() {
        // We provide our own launch plugin, not transformers
        return List.of();
    }
}
