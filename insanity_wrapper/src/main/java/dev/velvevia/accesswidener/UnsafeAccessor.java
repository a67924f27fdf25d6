/*
 * Builds and caches MethodHandles for named methods and fields, and offers uncached reflection
 * helpers for private members. One Lookup chosen in the static initializer backs every handle: the
 * JDK's internal IMPL_LOOKUP when reflection can read it, and otherwise this class's own lookup,
 * under which handles for inaccessible members fail. The handle getters log and return null on
 * failure, while the reflection helpers throw. Method handles, field getters and field setters
 * each have their own ConcurrentHashMap.
 */
package dev.velvevia.accesswidener;

import dev.velvevia.service.ServiceLogger;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides utilities for accessing members that fail standard access.
 */
public final class UnsafeAccessor {
    
    private static final MethodHandles.Lookup TRUSTED_LOOKUP;
    private static final Map<String, MethodHandle> methodHandleCache = new ConcurrentHashMap<>();
    private static final Map<String, MethodHandle> fieldGetterCache = new ConcurrentHashMap<>();
    private static final Map<String, MethodHandle> fieldSetterCache = new ConcurrentHashMap<>();
    
    static {
        MethodHandles.Lookup lookup = null;
        
        // Try to get IMPL_LOOKUP for trusted access
        try {
            // On a JVM that enforces modules this setAccessible throws unless java.lang.invoke is
            // opened, which sends control to the fallback below.
            Field implLookup = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
            implLookup.setAccessible(true);
            lookup = (MethodHandles.Lookup) implLookup.get(null);
            ServiceLogger.LOGGER.info("\uD83D\uDD13 UnsafeAccessor initialized with trusted lookup");
        } catch (Exception e) {
            // Try standard method
            try {
                // Both fallback branches end with MethodHandles.lookup(); this probe only decides
                // which message is logged.
                MethodHandles.class.getDeclaredMethod("privateLookupIn", Class.class, MethodHandles.Lookup.class);
                lookup = MethodHandles.lookup();
                ServiceLogger.LOGGER.info("\uD83D\uDD13 UnsafeAccessor initialized with standard lookup");
            } catch (Exception e2) {
                lookup = MethodHandles.lookup();
                ServiceLogger.LOGGER.warn("\uD83D\uDD13 UnsafeAccessor using limited lookup - some access wideners may not work");
            }
        }
        
        TRUSTED_LOOKUP = lookup;
    }
    
    private UnsafeAccessor() {}
    
    /**
     * Gets a method handle for accessing a method, bypassing access checks.
     */
    public static MethodHandle getMethodHandle(Class<?> owner, String methodName, MethodType type) {
        // E.g. "a.B.run()V"; getStaticMethodHandle appends "#static", so both share the map
        // without colliding.
        String key = owner.getName() + "." + methodName + type.descriptorString();
        
        return methodHandleCache.computeIfAbsent(key, k -> {
            try {
                // A virtual lookup is tried first and a static one second; if both fail, null is
                // returned, nothing is cached, and the next call tries again.
                return TRUSTED_LOOKUP.findVirtual(owner, methodName, type);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                try {
                    return TRUSTED_LOOKUP.findStatic(owner, methodName, type);
                } catch (NoSuchMethodException | IllegalAccessException e2) {
                    ServiceLogger.LOGGER.error("Failed to get method handle for {}.{}: {}", 
                        owner.getName(), methodName, e2.getMessage());
                    return null;
                }
            }
        });
    }
    
    /**
     * Gets a static method handle.
     */
    public static MethodHandle getStaticMethodHandle(Class<?> owner, String methodName, MethodType type) {
        // The "#static" suffix keeps this entry apart from getMethodHandle's for the same
        // signature.
        String key = owner.getName() + "." + methodName + type.descriptorString() + "#static";
        
        return methodHandleCache.computeIfAbsent(key, k -> {
            try {
                return TRUSTED_LOOKUP.findStatic(owner, methodName, type);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                ServiceLogger.LOGGER.error("Failed to get static method handle for {}.{}: {}", 
                    owner.getName(), methodName, e.getMessage());
                return null;
            }
        });
    }
    
    /**
     * Gets a getter for a field.
     */
    public static MethodHandle getFieldGetter(Class<?> owner, String fieldName, Class<?> fieldType) {
        // fieldType is not part of the key, so a later call with another type gets the handle
        // cached by the first.
        String key = owner.getName() + "." + fieldName + "#get";
        
        return fieldGetterCache.computeIfAbsent(key, k -> {
            try {
                // An instance getter takes the receiver as its argument and the static fallback
                // takes none, so the handle's type shows which one was found.
                return TRUSTED_LOOKUP.findGetter(owner, fieldName, fieldType);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                try {
                    return TRUSTED_LOOKUP.findStaticGetter(owner, fieldName, fieldType);
                } catch (NoSuchFieldException | IllegalAccessException e2) {
                    ServiceLogger.LOGGER.error("Failed to get field getter for {}.{}: {}", 
                        owner.getName(), fieldName, e2.getMessage());
                    return null;
                }
            }
        });
    }
    
    /**
     * Gets a setter for a field.
     */
    public static MethodHandle getFieldSetter(Class<?> owner, String fieldName, Class<?> fieldType) {
        // Same key rules as the getter, in a separate map.
        String key = owner.getName() + "." + fieldName + "#set";
        
        return fieldSetterCache.computeIfAbsent(key, k -> {
            try {
                return TRUSTED_LOOKUP.findSetter(owner, fieldName, fieldType);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                try {
                    return TRUSTED_LOOKUP.findStaticSetter(owner, fieldName, fieldType);
                } catch (NoSuchFieldException | IllegalAccessException e2) {
                    ServiceLogger.LOGGER.error("Failed to get field setter for {}.{}: {}", 
                        owner.getName(), fieldName, e2.getMessage());
                    return null;
                }
            }
        });
    }
    
    /**
     * Invokes a private method via reflection.
     */
    public static Object invokePrivate(Object instance, String methodName, Class<?>[] paramTypes, Object... args) throws Exception {
        // A null instance throws NullPointerException here; the search starts at the runtime
        // class.
        Class<?> clazz = instance.getClass();
        Method method = findMethod(clazz, methodName, paramTypes);
        
        if (method == null) {
            throw new NoSuchMethodException(clazz.getName() + "." + methodName);
        }
        
        // Nothing is cached, so the search and setAccessible repeat on every call.
        method.setAccessible(true);
        return method.invoke(instance, args);
    }
    
    /**
     * Invokes a private static method.
     */
    public static Object invokePrivateStatic(Class<?> clazz, String methodName, Class<?>[] paramTypes, Object... args) throws Exception {
        Method method = findMethod(clazz, methodName, paramTypes);
        
        if (method == null) {
            throw new NoSuchMethodException(clazz.getName() + "." + methodName);
        }
        
        method.setAccessible(true);
        // Passing null as receiver means only a static method can be invoked.
        return method.invoke(null, args);
    }
    
    /**
     * Gets a private field value.
     */
    public static Object getPrivateField(Object instance, String fieldName) throws Exception {
        Field field = findField(instance.getClass(), fieldName);
        
        if (field == null) {
            throw new NoSuchFieldException(instance.getClass().getName() + "." + fieldName);
        }
        
        field.setAccessible(true);
        return field.get(instance);
    }
    
    /**
     * Sets a private field value.
     */
    public static void setPrivateField(Object instance, String fieldName, Object value) throws Exception {
        // Written with Field.set, not Unsafe.
        Field field = findField(instance.getClass(), fieldName);
        
        if (field == null) {
            throw new NoSuchFieldException(instance.getClass().getName() + "." + fieldName);
        }
        
        field.setAccessible(true);
        field.set(instance, value);
    }
    
    /**
     * Unlike findField, scans declared methods by name and matchesParams; with null paramTypes the
     * first method found with that name is returned, in the order getDeclaredMethods gives.
     */
    private static Method findMethod(Class<?> clazz, String name, Class<?>[] paramTypes) {
        while (clazz != null) {
            for (Method m : clazz.getDeclaredMethods()) {
                if (m.getName().equals(name) && matchesParams(m.getParameterTypes(), paramTypes)) {
                    return m;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
    
    private static Field findField(Class<?> clazz, String name) {
        while (clazz != null) {
            try {
                return clazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }
    
    /**
     * Exact class equality, so int and Integer differ and a subtype argument type does not match;
     * null expected matches any arity.
     */
    private static boolean matchesParams(Class<?>[] actual, Class<?>[] expected) {
        if (expected == null) return true;
        if (actual.length != expected.length) return false;
        for (int i = 0; i < actual.length; i++) {
            if (!actual[i].equals(expected[i])) return false;
        }
        return true;
    }
    
    /**
     * Gets the trusted method handles lookup.
     */
    public static MethodHandles.Lookup getTrustedLookup() {
        // Returns whichever lookup the static block settled on.
        return TRUSTED_LOOKUP;
    }
}
