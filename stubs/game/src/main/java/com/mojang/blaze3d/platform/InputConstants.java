// Stand-in for Minecraft 1.21.11's com.mojang.blaze3d.platform.InputConstants (Mojang names): only what this project calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public record Key(int value) {
    }
}
