// Compile-only intermediary view of Minecraft 1.21.11's BuiltInRegistries (class_7923): only what swordmod calls.
package net.minecraft;

public final class class_7923 {
    public static class_2370<class_1792> field_41178;
    public static class_2370<class_1761> field_44687;
}
