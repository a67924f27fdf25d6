package dev.velvevia.mixin.flashback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to MappedRegistry that makes freezing of timeline registries lenient
 * by binding unbound tag holder sets and clearing unregistered intrusive holders
 * for replay loading.
 */
@Mixin(MappedRegistry.class)
public abstract class MixinMappedRegistry<T> {
    @Unique
    private static final Logger LOGGER = LoggerFactory.getLogger("VelveVia/MixinMappedRegistry");
    
    @Unique
    private static boolean loggedOnce = false;
    
    /**
     * The registry key is used only to select registries and in log messages.
     */
    @Shadow
    @Final
    private ResourceKey<? extends Registry<T>> key;
    
    /**
     * Inject at the HEAD of freeze() to clear any unregistered intrusive holders
     * and bind unbound tags in timeline registries.
     */
    @Inject(
        method = "freeze",
        at = @At("HEAD")
    )
    private void velveVia$lenientFreeze(CallbackInfoReturnable<Registry<T>> cir) {
        // The match is a substring of the key's toString, so every registry whose key text
        // contains "timeline" qualifies.
        String keyString = this.key.toString();
        
        // Only apply to timeline registries
        if (!keyString.contains("timeline")) {
            return;
        }
        
        // Try to clear unbound tags via reflection
        try {
            // Any failure here leaves freeze to run as it normally would.
            velveVia$clearUnboundTags();
        } catch (Exception e) {
            // Not critical to succeed, so only log at debug level
            LOGGER.debug("Could not clear unbound tags for {}: {}", this.key, e.getMessage());
        }
    }
    
    /**
     * Bind unbound tag holder sets and clear unregistered holders in this registry.
     */
    @Unique
    @SuppressWarnings("unchecked")
    private void velveVia$clearUnboundTags() {
        try {
            // Scan all registry fields for tag maps and holder sets
            for (Field field : MappedRegistry.class.getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(this);
                
                // Look for tag-related maps
                if (value instanceof Map<?, ?> map) {
                    if (!map.isEmpty()) {
                        // Check if this is a tag map
                        Object firstKey = map.keySet().iterator().next();
                        if (firstKey != null && firstKey.getClass().getName().contains("TagKey")) {
                            // This is the tag map - bind any unbound holder sets
                            for (Object entry : map.values()) {
                                if (entry != null) {
                                    velveVia$tryBindHolder(entry);
                                }
                            }
                        }
                    }
                }
                // Also look for intrusive holders set and clear it
                if (value instanceof Set<?> set) {
                    if (!set.isEmpty()) {
                        Object first = set.iterator().next();
                        if (first != null && first.getClass().getName().contains("Holder")) {
                            // This is likely the unregistered holders set - clear it
                            if (!loggedOnce) {
                                LOGGER.info("🔧 Clearing {} unregistered intrusive holders from {} for replay loading", set.size(), this.key);
                                loggedOnce = true;
                            }
                            // This runs at freeze's HEAD, so freeze finds the set already empty.
                            set.clear();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.debug("Could not clear unbound tags: {}", e.getMessage());
        }
    }
    
    /**
     * Try to bind an empty holder set for unbound tags.
     */
    @Unique
    @SuppressWarnings("unchecked")
    private void velveVia$tryBindHolder(Object holderSet) {
        try {
            // Check if it's already bound
            try {
                // getMethod sees only public methods. A holder set that reports isBound true is
                // left untouched.
                Method isBoundMethod = holderSet.getClass().getMethod("isBound");
                Boolean isBound = (Boolean) isBoundMethod.invoke(holderSet);
                if (isBound != null && isBound) {
                    return; // Already bound
                }
            } catch (NoSuchMethodException e) {
                // No isBound method, still try to bind
            }
            
            // Try to bind it as empty
            Method bindMethod = null;
            // The first public one-argument bind is taken, whatever its parameter type. It is
            // given an empty List; a type mismatch throws and is swallowed below.
            for (Method m : holderSet.getClass().getMethods()) {
                if (m.getName().equals("bind") && m.getParameterCount() == 1) {
                    bindMethod = m;
                    break;
                }
            }
            
            if (bindMethod != null) {
                bindMethod.invoke(holderSet, List.of());
                // This message is suppressed only after the intrusive-holder message has been
                // logged, because this branch never sets the flag.
                if (!loggedOnce) {
                    LOGGER.info("🔧 Bound empty tag holder in {} for replay loading", this.key);
                }
            }
        } catch (Exception e) {
            // Not critical
        }
    }
}
