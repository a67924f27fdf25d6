// Stand-in for Minecraft 1.21.11's net.minecraft.world.phys.BlockHitResult (Mojang names): only what this project calls.
package net.minecraft.world.phys;

public class BlockHitResult {
}
