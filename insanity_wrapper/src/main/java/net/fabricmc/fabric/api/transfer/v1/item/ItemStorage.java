/*
 * Keeps one shared lookup from block entity classes to functions that produce an item storage for
 * a side; a find resolves the block entity at a position and applies its provider.
 */
package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Lookup for item storages provided by block entities. */
public final class ItemStorage {
    private ItemStorage() {
    }

    public static final BlockApiLookup<Storage<ItemVariant>, Direction> SIDED = new BlockApiLookup<>();

    public static class BlockApiLookup<A, C> {
        private final Map<Class<?>, BiFunction<BlockEntity, C, A>> providers = new HashMap<>();

        /**
         * Each listed class maps to the same provider; registering a class again replaces its
         * earlier provider.
         */
        public void registerForBlockEntity(BiFunction<BlockEntity, C, A> provider, Class<?>... blockEntityClasses) {
            for (Class<?> clazz : blockEntityClasses) {
                providers.put(clazz, provider);
            }
        }

        public A find(Level world, BlockPos pos, C context) {
            BlockEntity be = world.getBlockEntity(pos);
            if (be == null) {
                return null;
            }

            // Matches the exact runtime class only, so a subclass of a registered class finds no
            // provider and gets null.
            BiFunction<BlockEntity, C, A> provider = providers.get(be.getClass());
            return provider == null ? null : provider.apply(be, context);
        }
    }
}
