// Compile-only intermediary view of Minecraft 1.21.11's Identifier (class_2960): only what swordmod calls.
package net.minecraft;

public final class class_2960 {
    public class_2960(String namespace, String path) {
    }
}
