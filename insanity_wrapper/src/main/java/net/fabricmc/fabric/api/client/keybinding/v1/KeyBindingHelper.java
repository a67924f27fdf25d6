package net.fabricmc.fabric.api.client.keybinding.v1;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper for registering and managing Fabric keybindings.
 * 
 * This class collects keybindings registered via Fabric's registerKeyBinding()
 * and sets them in Minecraft's options so they appear in the controls menu.
 */
public final class KeyBindingHelper {
    private static final Logger LOGGER = LogManager.getLogger("VelveVia/KeyBindingHelper");
    
    // Store registered keybindings temporarily during initialization
    private static final List<KeyMapping> REGISTERED_KEYS = new ArrayList<>();
    
    // Track which keys have been injected to avoid duplicates
    private static final Set<String> INJECTED_KEY_NAMES = new HashSet<>();
    
    // Track which key names have been registered to avoid duplicate registration
    private static final Set<String> REGISTERED_KEY_NAMES = new HashSet<>();
    
    // Map to store keybinding instances by name for easy retrieval
    private static final Map<String, KeyMapping> KEY_BY_NAME = new HashMap<>();
    
    private KeyBindingHelper() {}

    /**
     * Registers a keybinding.
     * 
     * The keybinding will be added to Minecraft's options by {@link #tryInjectKeybindings()}
     * and will then appear in the controls menu.
     * 
     * If a keybinding with the same name is registered multiple times, only the first
     * registration is kept and its instance is returned.
     * 
     * @param keyBinding The keybinding to register
     * @return The registered keybinding instance
     */
    public static KeyMapping registerKeyBinding(KeyMapping keyBinding) {
        // Duplicates are detected by getName() alone. A second mapping with the same name is not
        // stored, even if its key or category differs, and the first instance is returned.
        String keyName = keyBinding.getName();
        
        // Check if this key is already registered (prevent duplicates)
        if (REGISTERED_KEY_NAMES.contains(keyName)) {
            LOGGER.debug("🎮 Skipping duplicate keybinding registration: {}", keyName);
            // Return the existing keybinding instance
            KeyMapping existing = KEY_BY_NAME.get(keyName);
            if (existing != null) {
                return existing;
            }
        }
        
        // Add to our registry
        REGISTERED_KEYS.add(keyBinding);
        // The list, name set and map are updated together, and the list keeps registration order.
        REGISTERED_KEY_NAMES.add(keyName);
        KEY_BY_NAME.put(keyName, keyBinding);
        
        LOGGER.info("🎮 Registered Fabric keybinding: {} (category: {})", 
            keyName, keyBinding.getCategory());
        
        return keyBinding;
    }
    
    /**
     * Gets the key that a keybinding is currently bound to.
     * 
     * @param keyBinding The keybinding to check
     * @return The key that is bound to this keybinding
     */
    public static InputConstants.Key getBoundKeyOf(KeyMapping keyBinding) {
        // KeyMapping.getKey() returns the Key that this mapping is bound to
        return keyBinding.getKey();
    }
    
    /**
     * Gets all registered keybindings.
     * 
     * @return A copy of the list of registered keybindings
     */
    public static List<KeyMapping> getRegisteredKeys() {
        // Returns a copy so callers cannot change the registry, but the KeyMapping objects
        // themselves are shared.
        return new ArrayList<>(REGISTERED_KEYS);
    }

    /**
     * Attempts to inject Fabric keybindings into Minecraft's options.
     * 
     * This method should be called after Minecraft's options have been initialized.
     * It adds all registered Fabric keybindings to Minecraft's keyMappings array,
     * making them appear in the controls menu.
     * 
     * This is safe to call multiple times - it will only add keybindings that
     * haven't been added yet.
     */
    public static void tryInjectKeybindings() {
        // With nothing registered this returns before touching Minecraft, so it can be called
        // before the client exists.
        if (REGISTERED_KEYS.isEmpty()) {
            LOGGER.info("🎮 No Fabric keybindings to inject");
            return;
        }
        
        LOGGER.info("🎮 Attempting to inject {} registered Fabric keybinding(s)...", REGISTERED_KEYS.size());
        
        // Try to get Minecraft's options
        Minecraft mc = null;
        // Each early return below leaves INJECTED_KEY_NAMES unchanged, so a later call retries
        // every key.
        try {
            mc = Minecraft.getInstance();
        } catch (Exception e) {
            LOGGER.warn("🎮 Minecraft not available yet: {}", e.getMessage());
            return;
        }
        
        if (mc == null) {
            LOGGER.warn("🎮 Minecraft.getInstance() returned null");
            return;
        }
        
        Options options = mc.options;
        if (options == null) {
            LOGGER.warn("🎮 Minecraft options not available yet");
            return;
        }
        
        // Get current keyMappings array
        KeyMapping[] currentMappings = options.keyMappings;
        if (currentMappings == null) {
            LOGGER.warn("🎮 Minecraft keyMappings array is null");
            return;
        }
        
        LOGGER.info("🎮 Current keyMappings count: {}", currentMappings.length);
        
        try {
            List<KeyMapping> newKeys = new ArrayList<>();
            
            // Find which keys we need to add (not already in Minecraft's keyMappings)
            for (KeyMapping key : REGISTERED_KEYS) {
                // A key is skipped if its name was injected before or is already in the options
                // array. The array check stops resetInjectionState() from adding duplicate
                // entries.
                String keyName = key.getName();
                
                // Skip if already injected
                if (INJECTED_KEY_NAMES.contains(keyName)) {
                    LOGGER.debug("🎮 Skipping already injected key: {}", keyName);
                    continue;
                }
                
                // Check if already exists in Minecraft's array
                boolean alreadyExists = false;
                for (KeyMapping existing : currentMappings) {
                    // Null slots in the options array are ignored.
                    if (existing != null && existing.getName().equals(keyName)) {
                        alreadyExists = true;
                        LOGGER.debug("🎮 Key already exists in Minecraft: {}", keyName);
                        break;
                    }
                }
                
                // Keys found already present are not marked injected, so they are compared again
                // on every call.
                if (!alreadyExists) {
                    newKeys.add(key);
                    LOGGER.info("🎮 Will inject keybinding: {} (category: {})", keyName, key.getCategory());
                }
            }
            
            if (newKeys.isEmpty()) {
                LOGGER.info("🎮 All keybindings already present, nothing to inject");
                return;
            }
            
            // Create new array with additional keys
            KeyMapping[] newMappings = Arrays.copyOf(currentMappings, currentMappings.length + newKeys.size());
            // New keys are appended after the existing ones in registration order. For example,
            // 100 existing plus 3 new gives 103 entries, with the new keys at indexes 100 to 102.
            for (int i = 0; i < newKeys.size(); i++) {
                newMappings[currentMappings.length + i] = newKeys.get(i);
            }
            
            // Update Minecraft's keyMappings array
            options.keyMappings = newMappings;
            
            LOGGER.info("🎮 Updated keyMappings array: {} -> {} entries", 
                currentMappings.length, newMappings.length);
            
            // Update Minecraft's KeyMapping.ALL HashMap
            // KeyMapping.ALL is a static HashMap that Minecraft looks up when checking for keybindings
            // We need to update it so that our keybindings are found correctly
            boolean addedToAllMap = false;
            try {
                // Reflection reaches the static map that KeyMapping keeps to itself. get(null)
                // works because the field is static.
                Field allField = KeyMapping.class.getDeclaredField("ALL");
                allField.setAccessible(true);
                
                @SuppressWarnings("unchecked")
                Map<String, KeyMapping> allMap = (Map<String, KeyMapping>) allField.get(null);
                
                // Add all new keys to the ALL map
                for (KeyMapping key : newKeys) {
                    // An entry already in the map under the same name is replaced by the new
                    // instance.
                    allMap.put(key.getName(), key);
                    INJECTED_KEY_NAMES.add(key.getName());
                }
                
                addedToAllMap = true;
                LOGGER.info("🎮 Added {} keys to KeyMapping.ALL map", newKeys.size());
                
            } catch (NoSuchFieldException e) {
                // Field name might be different - try to find it
                LOGGER.debug("🎮 KeyMapping.ALL field not found, trying alternative field names...");
                
                // Look for a static Map field that holds the key mappings
                for (Field field : KeyMapping.class.getDeclaredFields()) {
                    // Only static fields declared exactly as Map qualify, so a field typed as
                    // HashMap is not matched.
                    if (Modifier.isStatic(field.getModifiers()) &&
                        field.getType() == Map.class) {
                        field.setAccessible(true);
                        try {
                            @SuppressWarnings("unchecked")
                            Map<String, KeyMapping> map = (Map<String, KeyMapping>) field.get(null);
                            // A map is accepted if it is non-empty and either holds key.attack or
                            // key.use or has more than 20 entries. The first match is used.
                            if (map != null && !map.isEmpty() && 
                                (map.containsKey("key.attack") || map.containsKey("key.use") || 
                                 map.size() > 20)) {
                                // This looks like the ALL map
                                for (KeyMapping key : newKeys) {
                                    map.put(key.getName(), key);
                                    INJECTED_KEY_NAMES.add(key.getName());
                                }
                                addedToAllMap = true;
                                LOGGER.info("🎮 Added {} keys to KeyMapping map field: {}", newKeys.size(), field.getName());
                                break;
                            }
                        } catch (Exception ex) {
                            // Try next field
                        }
                    }
                }
            }
            
            // Keys are marked injected even when no map was updated, so later calls will not retry
            // them until resetInjectionState() is called. Either way they are already in
            // options.keyMappings.
            if (!addedToAllMap) {
                LOGGER.warn("🎮 Could not find KeyMapping.ALL map - keybindings may not work in controls menu");
                // Still mark as injected
                for (KeyMapping key : newKeys) {
                    INJECTED_KEY_NAMES.add(key.getName());
                }
            }
            
            LOGGER.info("🎮 Successfully injected {} Fabric keybinding(s) into Minecraft!", newKeys.size());
            
        } catch (Exception e) {
            // Any failure is logged and not rethrown. Names added to INJECTED_KEY_NAMES before the
            // failure stay marked.
            LOGGER.error("🎮 Failed to inject Fabric keybindings: {}", e.getMessage(), e);
        }
    }
    
    /**
     * Resets the injection state. This allows keybindings to be re-injected if needed.
     */
    public static void resetInjectionState() {
        // Only the injected-name set is cleared. The registry and Minecraft's array stay as they
        // are.
        INJECTED_KEY_NAMES.clear();
    }

    /**
     * Gets the number of registered keybindings.
     * 
     * @return The count of registered keybindings
     */
    public static int getRegisteredCount() {
        return REGISTERED_KEYS.size();
    }
    
    /**
     * Gets the number of keybindings that have been injected into Minecraft.
     * 
     * @return The count of injected keybindings
     */
    public static int getInjectedCount() {
        // Counts names marked injected, which includes keys whose map update did not happen.
        return INJECTED_KEY_NAMES.size();
    }
}
