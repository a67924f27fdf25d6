// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.Block (Mojang names): only what this project calls.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    private final StateDefinition<Block, BlockState> stateDefinition;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.stateDefinition = new StateDefinition<>(List.of(new BlockState(this)));
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    public final BlockState defaultBlockState() {
        return stateDefinition.getPossibleStates().get(0);
    }

    // The default state with the given state's properties; stand-in states carry none, so it is the default state.
    public BlockState withPropertiesOf(BlockState state) {
        return defaultBlockState();
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        if (id == null) {
            throw new IllegalStateException("Block not registered: " + this);
        }
        return "block." + id.toLanguageKey();
    }

    // The block's item is the item registered under the block's own id, as block items are.
    @Override
    public Item asItem() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        Item item = id == null ? null : BuiltInRegistries.ITEM.getValue(id);
        return item == null ? Items.AIR : item;
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}
