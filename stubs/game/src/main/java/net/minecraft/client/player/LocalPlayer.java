// Stand-in for Minecraft 1.21.11's net.minecraft.client.player.LocalPlayer (Mojang names): only what this project calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    /**
     * The game's constructor takes no entity type or profile; here both are passed in.
     */
    public LocalPlayer(EntityType<? extends Player> type, ClientLevel level, GameProfile gameProfile, ClientPacketListener connection) {
        super(type, level, gameProfile);
        this.connection = connection;
    }
}
