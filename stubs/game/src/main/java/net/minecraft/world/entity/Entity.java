// Stand-in for Minecraft 1.21.11's net.minecraft.world.entity.Entity (Mojang names): only what this project calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public class Entity extends AttachmentHolder {
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = new Vec3(0, 0, 0);

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Component getName() {
        return Component.translatable(type.getDescriptionId());
    }

    public Level level() {
        return level;
    }

    /**
     * Moves this same entity even across levels, whereas the game copies a non-player into a new
     * entity for another level and returns that.
     */
    public Entity teleport(TeleportTransition transition) {
        level = transition.newLevel();
        position = transition.position();
        return this;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }
}
