// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.TintedParticleLeavesBlock (Mojang names): only what this project calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TintedParticleLeavesBlock extends LeavesBlock {
    public TintedParticleLeavesBlock(float leafParticleChance, BlockBehaviour.Properties properties) {
        super(leafParticleChance, properties);
    }
}
