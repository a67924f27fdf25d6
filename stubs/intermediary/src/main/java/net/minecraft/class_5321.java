// Compile-only intermediary view of Minecraft 1.21.11's ResourceKey (class_5321): only what swordmod calls.
package net.minecraft;

public final class class_5321<T> {
}
