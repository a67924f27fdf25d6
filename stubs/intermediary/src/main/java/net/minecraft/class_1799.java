// Compile-only intermediary view of Minecraft 1.21.11's ItemStack (class_1799): only what swordmod calls.
package net.minecraft;

public final class class_1799 {
    public class_1799(class_1935 item) {
    }
}
