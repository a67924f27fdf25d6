/*
 * Wraps ForkJoinPool's worker-thread factory so that each new worker gets the context class loader
 * of the thread calling newThread, then installs the wrapper both as the JDK's static default
 * factory and inside the common pool. install gets a full-access lookup by reading a private
 * static field of MethodHandles.Lookup through sun.misc.Unsafe, and uses it to write
 * ForkJoinPool's private factory fields. newThread hands creation to the previous factory and only
 * adjusts the thread it returns. All failures are printed and swallowed; one before the first
 * write leaves ForkJoinPool unchanged, while one after it leaves only the static default replaced.
 */
package dev.velvevia.service;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;

/**
 * A ForkJoinWorkerThreadFactory that ensures threads have the correct
 * context classloader set. This is chained to the default factory.
 */
public class InsanityForkJoinThreadFactory implements ForkJoinPool.ForkJoinWorkerThreadFactory {

    /**
     * Factory that was the default when install ran; it creates every thread, and this class only
     * adjusts the result.
     */
    private final ForkJoinPool.ForkJoinWorkerThreadFactory factory;

    public InsanityForkJoinThreadFactory(ForkJoinPool.ForkJoinWorkerThreadFactory factory) {
        this.factory = factory;
    }

    @Override
    public ForkJoinWorkerThread newThread(ForkJoinPool pool) {
        // If the wrapped factory returns null, setContextClassLoader throws NullPointerException,
        // the catch prints it, and null is returned unchanged.
        ForkJoinWorkerThread thread = factory.newThread(pool);
        try {
            // Set the context classloader to match the current thread's
            thread.setContextClassLoader(Thread.currentThread().getContextClassLoader());
        } catch (Exception e) {
            System.err.println("[Insanity Wrapper] Error setting context classloader on ForkJoin thread: " + e);
        }
        return thread;
    }

    /**
     * Install this factory as the default for ForkJoinPool.
     * Should be called early in static initialization.
     */
    public static void install() {
        try {
            MethodHandles.Lookup trustedLookup = getTrustedLookup();
            if (trustedLookup == null) {
                System.err.println("[Insanity Wrapper] Could not get trusted lookup, skipping ForkJoin fix");
                return;
            }

            // The current default is read before it is overwritten, so the wrapper chains to the
            // JDK's factory rather than to itself.
            ForkJoinPool.ForkJoinWorkerThreadFactory factory =
                    new InsanityForkJoinThreadFactory(ForkJoinPool.defaultForkJoinWorkerThreadFactory);

            // Replace the default factory in ForkJoinPool
            MethodHandle handle = trustedLookup.findStaticSetter(
                    ForkJoinPool.class,
                    "defaultForkJoinWorkerThreadFactory",
                    ForkJoinPool.ForkJoinWorkerThreadFactory.class
            );
            // invoke adapts the argument to the setter's type; the field is static, so no receiver
            // is passed.
            handle.invoke(factory);

            // Also update the common pool's factory
            VarHandle commonHandle = trustedLookup.findVarHandle(
                    ForkJoinPool.class,
                    "factory",
                    ForkJoinPool.ForkJoinWorkerThreadFactory.class
            );
            // The common pool keeps its own factory reference, so changing the static default
            // alone would not reach it; this writes that pool's instance field directly.
            commonHandle.set(ForkJoinPool.commonPool(), factory);

            System.out.println("[Insanity Wrapper] 🔧 Installed ForkJoinPool classloader fix");
        } catch (Throwable t) {
            System.err.println("[Insanity Wrapper] Error installing ForkJoin thread factory: " + t);
            t.printStackTrace();
        }
    }

    /**
     * Returns Lookup.IMPL_LOOKUP, or null on any reflective failure. staticFieldBase and
     * staticFieldOffset locate the private static field, and getObject reads it as raw memory, so
     * normal access checks never apply. Unsafe's methods are looked up reflectively, so this class
     * has no compile-time reference to sun.misc.Unsafe.
     */
    private static MethodHandles.Lookup getTrustedLookup() {
        try {
            // Get Unsafe
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafeField = unsafeClass.getDeclaredField("theUnsafe");
            // theUnsafe is a private static singleton, so it must be made accessible before
            // get(null), where null is the receiver for a static field.
            theUnsafeField.setAccessible(true);
            Object unsafe = theUnsafeField.get(null);

            // Get trusted lookup
            Field implLookupField = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
            Method staticFieldBase = unsafeClass.getMethod("staticFieldBase", Field.class);
            Method staticFieldOffset = unsafeClass.getMethod("staticFieldOffset", Field.class);
            Method getObject = unsafeClass.getMethod("getObject", Object.class, long.class);

            Object base = staticFieldBase.invoke(unsafe, implLookupField);
            long offset = (long) staticFieldOffset.invoke(unsafe, implLookupField);
            return (MethodHandles.Lookup) getObject.invoke(unsafe, base, offset);
        } catch (Exception e) {
            System.err.println("[Insanity Wrapper] Could not get trusted lookup: " + e);
            // A null result makes install print a message and return before touching ForkJoinPool.
            return null;
        }
    }
}
