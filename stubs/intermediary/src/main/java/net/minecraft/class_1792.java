// Compile-only intermediary view of Minecraft 1.21.11's Item (class_1792, its Properties class_1793): only what swordmod calls.
package net.minecraft;

public class class_1792 implements class_1935 {
    public static class class_1793 {
    }
}
