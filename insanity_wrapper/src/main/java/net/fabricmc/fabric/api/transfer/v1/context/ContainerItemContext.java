/*
 * Exposes an item stack and its count through two accessors, with factories that back them either
 * by a player's hand or by one fixed stack.
 */
package net.fabricmc.fabric.api.transfer.v1.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Context giving access to an item stack and its amount. */
public interface ContainerItemContext {
    ItemStack getItemVariant();

    long getAmount();

    /**
     * Both accessors query the player's hand on every call, so they follow whatever the hand holds
     * at that moment.
     */
    static ContainerItemContext ofPlayerHand(Player player, InteractionHand hand) {
        return new ContainerItemContext() {
            @Override
            public ItemStack getItemVariant() {
                return player.getItemInHand(hand);
            }

            @Override
            public long getAmount() {
                return player.getItemInHand(hand).getCount();
            }
        };
    }

    /**
     * Keeps the given stack object and reads its count at each call, so later changes to that
     * object show through.
     */
    static ContainerItemContext withConstant(ItemStack stack) {
        return new ContainerItemContext() {
            @Override
            public ItemStack getItemVariant() {
                return stack;
            }

            @Override
            public long getAmount() {
                return stack.getCount();
            }
        };
    }
}
