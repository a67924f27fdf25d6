package dev.velvevia.service;

import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Mixin bootstrap for registering the mixin configs of VelveVia and discovered mods.
 */
public final class InsanityMixinBootstrap {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Keyed by config name only. If two mods list the same file, it is registered once, under the
     * first mod.
     */
    private static final Set<String> registeredConfigs = new HashSet<>();
    private static boolean initialized = false;

    private InsanityMixinBootstrap() {}

    /**
     * Initializes the mixin bootstrap and registers all known mixin configs.
     */
    public static void init() {
        // Later calls do nothing, even if more mods were discovered since.
        if (initialized) {
            return;
        }
        initialized = true;

        LOGGER.info("🤪 [Insanity Wrapper] Mixin bootstrap initializing...");

        // Register our own mixin config
        if (registerMixinConfig("insanity_wrapper.mixins.json", "insanity_wrapper")) {
            LOGGER.info("🤪 [Insanity Wrapper] Registered VelveVia's mixin config");
        }

        // Register mixin configs from discovered mods
        List<InsanityEarlyLoader.FabricModCandidate> discoveredMods = InsanityEarlyLoader.getDiscoveredMods();
        // Counts only mod configs, not VelveVia's own.
        int totalConfigs = 0;

        for (InsanityEarlyLoader.FabricModCandidate mod : discoveredMods) {
            for (String mixinConfig : mod.mixinConfigs()) {
                if (registerMixinConfig(mixinConfig, mod.id())) {
                    totalConfigs++;
                }
            }
        }

        LOGGER.info("🤪 [Insanity Wrapper] Registered {} mixin configurations", totalConfigs);
    }

    /**
     * Registers a mixin configuration.
     *
     * @param configName The mixin config JSON filename
     * @param modId The mod ID that owns this config
     * @return true if successfully registered
     */
    public static boolean registerMixinConfig(String configName, String modId) {
        // A duplicate returns false, the same as a failure.
        if (registeredConfigs.contains(configName)) {
            LOGGER.debug("Mixin config {} already registered", configName);
            return false;
        }

        try {
            Mixins.addConfiguration(configName);
            // Recorded only after addConfiguration returns, so a name that failed can be tried
            // again.
            registeredConfigs.add(configName);
            LOGGER.info("🧪 Registered mixin config: {} (from {})", configName, modId);
            return true;
        } catch (Exception e) {
            LOGGER.error("Failed to register mixin config {} from {}", configName, modId, e);
            InsanityEarlyLoader.addLoadingError(e,
                "Failed to register mixin config " + configName + " from " + modId);
            return false;
        }
    }

    /**
     * Checks if a mixin config is registered.
     */
    public static boolean isConfigRegistered(String configName) {
        return registeredConfigs.contains(configName);
    }

    /**
     * Gets all registered mixin configs.
     */
    public static Set<String> getRegisteredConfigs() {
        // A copy, so registrations made later are not reflected in it.
        return Set.copyOf(registeredConfigs);
    }
}
