/*
 * Reaches fields and methods by name through reflection with access checks turned off, caching
 * each resolved Method or Field under a string key. The widened accessors take an explicit owner
 * class, while the dynamic ones use the instance's runtime class; both kinds share fieldCache with
 * the key "ClassName.field". Member lookup walks up the superclass chain. Writes to final fields
 * go through Unsafe offsets, using the instance obtained in the static initializer, and throw if
 * that instance could not be obtained. Failures are logged and rethrown as RuntimeException.
 */
package dev.velvevia.accesswidener;

import dev.velvevia.service.ServiceLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sun.misc.Unsafe;

/**
 * Provides reflection utilities for accessing widened members.
 */
public final class ReflectionHelper {
    
    /**
     * Keys look like "a.B.m(int,java.lang.String)"; a lookup that returns null stores nothing in a
     * ConcurrentHashMap, so a missing member is searched again on the next call.
     */
    private static final Map<String, Method> methodCache = new ConcurrentHashMap<>();
    /**
     * Widened and dynamic accessors build the same key form, so an entry cached by one is reused
     * by the other for the same class and name.
     */
    private static final Map<String, Field> fieldCache = new ConcurrentHashMap<>();
    private static final Unsafe UNSAFE;
    
    static {
        Unsafe unsafe = null;
        try {
            // Unsafe's singleton is read from its private static field; if this fails UNSAFE stays
            // null and only final-field writes are affected.
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            unsafe = (Unsafe) theUnsafe.get(null);
        } catch (Exception e) {
            ServiceLogger.LOGGER.error("Failed to get Unsafe instance: {}", e.getMessage());
        }
        UNSAFE = unsafe;
    }
    
    private ReflectionHelper() {}
    
    /**
     * Invokes a method that may have been access-widened.
     * Handles setAccessible internally.
     */
    public static Object invokeWidened(Object instance, Class<?> owner, String name, 
                                       Class<?>[] paramTypes, Object[] args) {
        // Parameter type names keep overloads apart; null and empty paramTypes both give "()".
        String key = owner.getName() + "." + name + "(" + paramTypesToString(paramTypes) + ")";
        
        try {
            // setAccessible runs before the Method is cached, so later calls with this key skip
            // both the search and the access change.
            Method method = methodCache.computeIfAbsent(key, k -> {
                try {
                    Method m = findMethod(owner, name, paramTypes);
                    if (m != null) m.setAccessible(true);
                    return m;
                } catch (Exception e) {
                    ServiceLogger.LOGGER.error("Failed to find widened method {}: {}", key, e.getMessage());
                    return null;
                }
            });
            
            if (method == null) {
                // Thrown inside the try, so it is wrapped by the catch below just like a failure
                // from invoke.
                throw new NoSuchMethodException("Widened method not found: " + key);
            }
            
            // An exception thrown by the target arrives as InvocationTargetException and is
            // wrapped once more below; a null instance works only for a static method.
            return method.invoke(instance, args);
        } catch (Exception e) {
            ServiceLogger.LOGGER.error("Failed to invoke widened method {}: {}", key, e.getMessage());
            throw new RuntimeException("Failed to invoke widened method: " + key, e);
        }
    }
    
    /**
     * Gets a field value that may have been access-widened.
     * Handles setAccessible internally.
     */
    public static Object getFieldWidened(Object instance, Class<?> owner, String name) {
        // The key carries no type, so one cached Field serves every later get or set for this
        // owner and name.
        String key = owner.getName() + "." + name;
        
        try {
            Field field = fieldCache.computeIfAbsent(key, k -> {
                try {
                    Field f = findField(owner, name);
                    if (f != null) f.setAccessible(true);
                    return f;
                } catch (Exception e) {
                    ServiceLogger.LOGGER.error("Failed to find widened field {}: {}", key, e.getMessage());
                    return null;
                }
            });
            
            if (field == null) {
                throw new NoSuchFieldException("Widened field not found: " + key);
            }
            
            // Primitive values come back boxed.
            return field.get(instance);
        } catch (Exception e) {
            ServiceLogger.LOGGER.error("Failed to get widened field {}: {}", key, e.getMessage());
            throw new RuntimeException("Failed to get widened field: " + key, e);
        }
    }
    
    /**
     * Gets a field value from a specific object's actual class.
     * Used for dynamic field access where we don't know the owner class at compile time.
     */
    public static Object getFieldDynamic(Object instance, String fieldName) {
        // The explicit check is needed because the runtime class is what forms the cache key.
        if (instance == null) {
            throw new NullPointerException("Cannot get field '" + fieldName + "' from null instance");
        }
        
        // A subclass instance gets its own cache entry, while findField still reaches fields
        // declared in its superclasses.
        Class<?> actualClass = instance.getClass();
        String key = actualClass.getName() + "." + fieldName;
        
        try {
            Field field = fieldCache.computeIfAbsent(key, k -> {
                try {
                    Field f = findField(actualClass, fieldName);
                    if (f != null) f.setAccessible(true);
                    return f;
                } catch (Exception e) {
                    ServiceLogger.LOGGER.error("Failed to find dynamic field {}: {}", key, e.getMessage());
                    return null;
                }
            });
            
            if (field == null) {
                throw new NoSuchFieldException("Dynamic field not found: " + key);
            }
            
            return field.get(instance);
        } catch (Exception e) {
            ServiceLogger.LOGGER.error("Failed to get dynamic field {}: {}", key, e.getMessage());
            throw new RuntimeException("Failed to get dynamic field: " + key, e);
        }
    }
    
    /**
     * Sets a field value on an object's actual class.
     * Final fields are written through Unsafe.
     */
    public static void setFieldDynamic(Object instance, String fieldName, Object value) {
        if (instance == null) {
            throw new NullPointerException("Cannot set field '" + fieldName + "' on null instance");
        }
        
        Class<?> actualClass = instance.getClass();
        String key = actualClass.getName() + "." + fieldName;
        
        try {
            Field field = fieldCache.computeIfAbsent(key, k -> {
                try {
                    Field f = findField(actualClass, fieldName);
                    if (f != null) f.setAccessible(true);
                    return f;
                } catch (Exception e) {
                    ServiceLogger.LOGGER.error("Failed to find dynamic field {}: {}", key, e.getMessage());
                    return null;
                }
            });
            
            if (field == null) {
                throw new NoSuchFieldException("Dynamic field not found: " + key);
            }
            
            // Use Unsafe for final fields
            if (Modifier.isFinal(field.getModifiers())) {
                // The check throws before any write, so the field is unchanged when Unsafe is
                // missing.
                if (UNSAFE == null) {
                    throw new IllegalStateException("Cannot modify final field without Unsafe: " + key);
                }
                // Final fields skip Field.set and are written at the field's offset, in this
                // instance or, for a static field, in the base object from staticFieldBase.
                if (Modifier.isStatic(field.getModifiers())) {
                    putFinal(UNSAFE.staticFieldBase(field), UNSAFE.staticFieldOffset(field), field.getType(), value);
                } else {
                    putFinal(instance, UNSAFE.objectFieldOffset(field), field.getType(), value);
                }
                ServiceLogger.LOGGER.debug("Set final dynamic field {} via Unsafe", key);
            } else {
                // Field.set unboxes and widens primitives, e.g. an Integer into a long field,
                // which the Unsafe path does not do.
                field.set(instance, value);
            }
        } catch (Exception e) {
            ServiceLogger.LOGGER.error("Failed to set dynamic field {}: {}", key, e.getMessage());
            throw new RuntimeException("Failed to set dynamic field: " + key, e);
        }
    }
    
    /**
     * Sets a field value that may have been access-widened.
     * For final fields, uses Unsafe to bypass modifier checks.
     */
    public static void setFieldWidened(Object instance, Class<?> owner, String name, Object value) {
        // Same key as getFieldWidened, so a field resolved by either one is shared.
        String key = owner.getName() + "." + name;
        
        try {
            Field field = fieldCache.computeIfAbsent(key, k -> {
                try {
                    Field f = findField(owner, name);
                    if (f != null) f.setAccessible(true);
                    return f;
                } catch (Exception e) {
                    ServiceLogger.LOGGER.error("Failed to find widened field {}: {}", key, e.getMessage());
                    return null;
                }
            });
            
            if (field == null) {
                throw new NoSuchFieldException("Widened field not found: " + key);
            }
            
            // Use Unsafe for final fields
            if (Modifier.isFinal(field.getModifiers())) {
                if (UNSAFE == null) {
                    throw new IllegalStateException("Cannot modify final field without Unsafe: " + key);
                }
                // Chooses the static or instance offset exactly as setFieldDynamic does.
                if (Modifier.isStatic(field.getModifiers())) {
                    putFinal(UNSAFE.staticFieldBase(field), UNSAFE.staticFieldOffset(field), field.getType(), value);
                } else {
                    putFinal(instance, UNSAFE.objectFieldOffset(field), field.getType(), value);
                }
                ServiceLogger.LOGGER.debug("Set final field {} via Unsafe", key);
            } else {
                field.set(instance, value);
            }
        } catch (Exception e) {
            ServiceLogger.LOGGER.error("Failed to set widened field {}: {}", key, e.getMessage());
            throw new RuntimeException("Failed to set widened field: " + key, e);
        }
    }
    
    /**
     * Writes value at the offset as the field's type: a primitive field takes the number its box
     * holds, and a value of another type throws ClassCastException.
     */
    private static void putFinal(Object base, long offset, Class<?> type, Object value) {
        // Needs the exact box type: an Integer for a long field fails the cast, and null for any
        // primitive throws NullPointerException on unboxing, while type.cast lets null through for
        // reference fields.
        if (type == int.class) UNSAFE.putInt(base, offset, (Integer) value);
        else if (type == long.class) UNSAFE.putLong(base, offset, (Long) value);
        else if (type == boolean.class) UNSAFE.putBoolean(base, offset, (Boolean) value);
        else if (type == double.class) UNSAFE.putDouble(base, offset, (Double) value);
        else if (type == float.class) UNSAFE.putFloat(base, offset, (Float) value);
        else if (type == byte.class) UNSAFE.putByte(base, offset, (Byte) value);
        else if (type == short.class) UNSAFE.putShort(base, offset, (Short) value);
        else if (type == char.class) UNSAFE.putChar(base, offset, (Character) value);
        else UNSAFE.putObject(base, offset, type.cast(value));
    }

    /**
     * Keeps a member an access widener made accessible under the key the widened accessors look
     * it up by, so they use that same object.
     */
    static void keepWidened(Class<?> owner, Method method) {
        // Rebuilds invokeWidened's key from the method's own parameter types and replaces any
        // entry already cached under it.
        methodCache.put(owner.getName() + "." + method.getName() + "(" + paramTypesToString(method.getParameterTypes()) + ")", method);
    }

    /**
     * The owner passed, not the field's declaring class, forms the key, and any cached entry for
     * it is replaced.
     */
    static void keepWidened(Class<?> owner, Field field) {
        fieldCache.put(owner.getName() + "." + field.getName(), field);
    }

    /**
     * getDeclaredMethod needs exact parameter types, so each class from clazz up to Object is
     * tried in turn and the nearest declaration wins; interfaces are not searched.
     */
    private static Method findMethod(Class<?> clazz, String name, Class<?>[] paramTypes) {
        Class<?> current = clazz;
        while (current != null) {
            try {
                return current.getDeclaredMethod(name, paramTypes);
            } catch (NoSuchMethodException e) {
                current = current.getSuperclass();
            }
        }
        return null;
    }
    
    /**
     * The nearest declaration wins, so a subclass field hides a superclass field of the same name.
     */
    private static Field findField(Class<?> clazz, String name) {
        Class<?> current = clazz;
        while (current != null) {
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }
        return null;
    }
    
    /**
     * E.g. {int.class, String.class} gives "int,java.lang.String".
     */
    private static String paramTypesToString(Class<?>[] types) {
        if (types == null || types.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            if (i > 0) sb.append(",");
            sb.append(types[i].getName());
        }
        return sb.toString();
    }
}
