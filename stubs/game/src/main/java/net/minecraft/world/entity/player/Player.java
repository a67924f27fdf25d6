// Stand-in for Minecraft 1.21.11's net.minecraft.world.entity.player.Player (Mojang names): only what this project calls.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /**
     * Held items live apart from the equipment slots, so the MAINHAND and OFFHAND slots do not see
     * them, unlike the game.
     */
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final GameProfile gameProfile;

    protected Player(EntityType<? extends Player> type, Level level, GameProfile gameProfile) {
        super(type, level);
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }
}
