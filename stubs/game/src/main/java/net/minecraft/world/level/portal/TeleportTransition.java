// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.portal.TeleportTransition (Mojang names): only what this project calls.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public record TeleportTransition(ServerLevel newLevel, Vec3 position) {
}
