// Stand-in for Minecraft 1.21.11's net.minecraft.util.StringUtil (Mojang names): only what this project calls.
package net.minecraft.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isAllowedChatCharacter(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }
}
