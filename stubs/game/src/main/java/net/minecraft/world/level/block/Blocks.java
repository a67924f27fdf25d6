// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.Blocks (Mojang names): only what this project calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    /**
     * A plain Block here; the game's air is an AirBlock.
     */
    public static final Block AIR = Registry.register(BuiltInRegistries.BLOCK, "air", new Block(BlockBehaviour.Properties.of().noCollision().noLootTable()));
    public static final Block GRASS_BLOCK = Registry.register(BuiltInRegistries.BLOCK, "grass_block", new Block(BlockBehaviour.Properties.of().randomTicks().strength(0.6F)));
    public static final Block DIRT = Registry.register(BuiltInRegistries.BLOCK, "dirt", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    public static final Block FIRE = Registry.register(BuiltInRegistries.BLOCK, "fire", new FireBlock(BlockBehaviour.Properties.of().noCollision().instabreak()));
    /**
     * Both copper blocks are plain Blocks here, while the game makes them weathering copper
     * blocks.
     */
    public static final Block COPPER_BLOCK = Registry.register(BuiltInRegistries.BLOCK, "copper_block", new Block(BlockBehaviour.Properties.of().randomTicks().strength(3.0F)));
    public static final Block EXPOSED_COPPER = Registry.register(BuiltInRegistries.BLOCK, "exposed_copper", new Block(BlockBehaviour.Properties.of().randomTicks().strength(3.0F)));

    private Blocks() {
    }
}
