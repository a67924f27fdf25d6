// Compile-only intermediary view of Minecraft 1.21.11's MappedRegistry (class_2370): only what swordmod calls.
package net.minecraft;

public abstract class class_2370<T> implements class_2378<T> {
}
