// Compile-only intermediary view of Minecraft 1.21.11's tool material Tier (class_1832): only what swordmod calls.
package net.minecraft;

public interface class_1832 {
}
