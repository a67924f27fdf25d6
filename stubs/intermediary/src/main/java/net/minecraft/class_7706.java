// Compile-only intermediary view of Minecraft 1.21.11's CreativeModeTabs (class_7706): only what swordmod calls.
package net.minecraft;

public final class class_7706 {
    public static class_5321<class_1761> field_41062;
}
