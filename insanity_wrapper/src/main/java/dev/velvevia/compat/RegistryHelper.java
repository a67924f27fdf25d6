/*
 * Unfreezes a fixed list of vanilla registries through reflection and later freezes them again.
 * unfreezeRegistries loads BuiltInRegistries and MappedRegistry through the context classloader
 * and reads each named public static field. For each MappedRegistry it finds, it reads the private
 * frozen flag and calls unfreeze(false). A registry is added to the shared static list only when
 * its flag has really cleared. refreezeRegistries calls freeze() on every registry in that list
 * and then empties the list, so it only acts after an unfreeze call.
 */
package dev.velvevia.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistryHelper {
    
    private static final Logger LOGGER = LoggerFactory.getLogger("VelveVia/RegistryHelper");
    
    // Store all unfrozen registries so we can re-freeze them after Fabric mods load
    private static final List<Object> unfrozenRegistries = new ArrayList<>();
    
    // Registry field names to unfreeze
    private static final String[] REGISTRY_NAMES = {
        "BLOCK",
        "ITEM",
        "PARTICLE_TYPE",
        "BLOCK_ENTITY_TYPE",
        "ENTITY_TYPE",
        "SOUND_EVENT",
        "MENU",
        "RECIPE_TYPE",
        "RECIPE_SERIALIZER",
        "POINT_OF_INTEREST_TYPE",
        "CREATIVE_MODE_TAB"
    };
    
    /**
     * Unfreeze the listed vanilla registries so Fabric mods can add their content.
     */
    public static void unfreezeRegistries() {
        LOGGER.info("🔓 Unfreezing registries for Fabric mod initialization...");
        
        try {
            // Use the thread's context classloader
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            LOGGER.info("🔍 Using classloader: {}", classLoader);
            
            // Get BuiltInRegistries class directly
            Class<?> builtInRegistriesClass = Class.forName(
                "net.minecraft.core.registries.BuiltInRegistries", true, classLoader);
            
            Class<?> mappedRegistryClass = Class.forName(
                "net.minecraft.core.MappedRegistry", true, classLoader);
            
            LOGGER.info("🔍 Found registry classes: BuiltInRegistries={}, MappedRegistry={}", 
                builtInRegistriesClass, mappedRegistryClass);
            
            for (String registryName : REGISTRY_NAMES) {
                try {
                    // Try to get the static field from BuiltInRegistries
                    Field field = builtInRegistriesClass.getField(registryName);
                    // getField finds public fields only, so a missing or non-public name throws
                    // NoSuchFieldException and is skipped at debug level. A null registry passes
                    // both checks below without further logging.
                    Object registry = field.get(null);
                    
                    LOGGER.info("🔍 Found registry field {}: {}", registryName, registry != null ? registry.getClass().getName() : "null");
                    
                    if (registry != null && mappedRegistryClass.isInstance(registry)) {
                        unfreezeRegistry(registry, mappedRegistryClass, registryName);
                    } else if (registry != null) {
                        LOGGER.warn("Registry {} is not a MappedRegistry: {}", registryName, registry.getClass().getName());
                    }
                } catch (NoSuchFieldException e) {
                    LOGGER.debug("Registry field {} not found, skipping", registryName);
                } catch (Exception e) {
                    LOGGER.error("Failed to access registry {}: {}", registryName, e.getMessage(), e);
                }
            }
            
        } catch (ClassNotFoundException e) {
            LOGGER.error("Could not find registry classes: {}", e.getMessage(), e);
        } catch (Exception e) {
            LOGGER.error("Unexpected error unfreezing registries: {}", e.getMessage(), e);
        }
        
        // Counts only registries whose unfreeze was verified, so registries that were already
        // unfrozen are left out.
        LOGGER.info("🔓 Unfroze {} registries", unfrozenRegistries.size());
    }
    
    /**
     * Re-freeze all previously unfrozen registries.
     */
    public static void refreezeRegistries() {
        LOGGER.info("🔒 Re-freezing {} registries after Fabric mod initialization...", unfrozenRegistries.size());
        
        for (Object registry : unfrozenRegistries) {
            try {
                // The lookup runs on the runtime class, so a public freeze() that is inherited or
                // overridden is found.
                Method freezeMethod = registry.getClass().getMethod("freeze");
                freezeMethod.invoke(registry);
                LOGGER.debug("🔒 Re-froze registry");
            } catch (Exception e) {
                LOGGER.warn("Failed to re-freeze registry: {}", e.getMessage());
            }
        }
        
        // The list is cleared even for registries whose freeze failed, so a later call will not
        // retry them.
        unfrozenRegistries.clear();
        LOGGER.info("🔒 Registry re-freeze complete");
    }
    
    private static void unfreezeRegistry(Object registry, Class<?> mappedRegistryClass, String name) {
        try {
            // Access the private 'frozen' field
            Field frozenField = mappedRegistryClass.getDeclaredField("frozen");
            frozenField.setAccessible(true);
            
            // Check current frozen state
            boolean wasFrozen = frozenField.getBoolean(registry);
            LOGGER.info("🔍 Registry {} frozen state before: {}", name, wasFrozen);
            
            // A registry that is not frozen is neither changed nor recorded, so refreezing never
            // freezes registries this helper did not unfreeze.
            if (wasFrozen) {
                // Call the unfreeze(boolean) method
                Method unfreezeMethod = mappedRegistryClass.getMethod("unfreeze", boolean.class);
                LOGGER.info("🔧 Found unfreeze method: {}", unfreezeMethod);
                unfreezeMethod.invoke(registry, false);
                
                // Verify the unfreeze worked
                boolean stillFrozen = frozenField.getBoolean(registry);
                LOGGER.info("🔍 Registry {} frozen state after unfreeze: {}", name, stillFrozen);
                
                if (!stillFrozen) {
                    unfrozenRegistries.add(registry);
                    LOGGER.info("🔓 Successfully unfroze registry: {}", name);
                } else {
                    LOGGER.error("❌ Failed to unfreeze registry {} - still frozen!", name);
                }
            }
            
        } catch (Exception e) {
            LOGGER.error("Failed to unfreeze registry {}: {}", name, e.getMessage(), e);
        }
    }
}
