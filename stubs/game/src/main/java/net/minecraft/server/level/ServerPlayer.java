// Stand-in for Minecraft 1.21.11's net.minecraft.server.level.ServerPlayer (Mojang names): only what this project calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(EntityType<? extends Player> type, ServerLevel level, GameProfile gameProfile) {
        super(type, level, gameProfile);
    }

    // The respawned player (or the one back from the End, keepEverything) takes over from the old one; with NeoForge, its attachments too.
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        copyAttachmentsFrom(that, keepEverything);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }
}
