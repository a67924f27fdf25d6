// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.BlockAndTintGetter (Mojang names): only what this project calls.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
