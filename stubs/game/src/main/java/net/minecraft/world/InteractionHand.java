// Stand-in for Minecraft 1.21.11's net.minecraft.world.InteractionHand (Mojang names): only what this project calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
