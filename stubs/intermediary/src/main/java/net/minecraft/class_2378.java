// Compile-only intermediary view of Minecraft 1.21.11's Registry (class_2378): only what swordmod calls.
package net.minecraft;

public interface class_2378<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        throw new UnsupportedOperationException("compile-only view");
    }
}
