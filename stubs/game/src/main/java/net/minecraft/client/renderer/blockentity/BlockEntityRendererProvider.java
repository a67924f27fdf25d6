// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider (Mojang names): only what this project calls; no rendering.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRendererProvider<T extends BlockEntity> {
}
