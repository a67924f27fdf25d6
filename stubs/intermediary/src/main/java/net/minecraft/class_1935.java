// Compile-only intermediary view of Minecraft 1.21.11's ItemLike (class_1935): only what swordmod calls.
package net.minecraft;

public interface class_1935 {
}
