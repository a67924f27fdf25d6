// Compile-only intermediary view of Minecraft 1.21.11's Component (class_2561): only what swordmod calls.
package net.minecraft;

public interface class_2561 {
    static class_2561 method_43471(String key) {
        throw new UnsupportedOperationException("compile-only view");
    }
}
