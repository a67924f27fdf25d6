// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.ComposterBlock (Mojang names): only what this project calls.
package net.minecraft.world.level.block;

import java.util.HashMap;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ComposterBlock extends Block {
    public static final Compostables COMPOSTABLES = new Compostables();

    public ComposterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // The game's map is a primitive-float map; this stand-in keeps its removeFloat call.
    public static final class Compostables extends HashMap<ItemLike, Float> {
        public float removeFloat(Object key) {
            Float old = remove(key);
            return old == null ? 0.0F : old;
        }
    }
}
