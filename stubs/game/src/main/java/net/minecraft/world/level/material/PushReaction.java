// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.material.PushReaction (Mojang names): only what this project calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
