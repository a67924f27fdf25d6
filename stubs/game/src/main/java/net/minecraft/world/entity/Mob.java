// Stand-in for Minecraft 1.21.11's net.minecraft.world.entity.Mob (Mojang names): only what this project calls.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    // As the game, a mob makes no ambient sound unless it says which.
    protected SoundEvent getAmbientSound() {
        return null;
    }

    // The game's mob defaults, for the attributes the stand-in has.
    public static AttributeSupplier.Builder createMobAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.FOLLOW_RANGE, 16.0);
    }
}
