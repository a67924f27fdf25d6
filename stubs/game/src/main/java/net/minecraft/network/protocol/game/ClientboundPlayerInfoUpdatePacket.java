// Stand-in for Minecraft 1.21.11's net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket (Mojang names): only what this project calls.
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.RemoteChatSession;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.GameType;

public class ClientboundPlayerInfoUpdatePacket implements Packet<Object> {
    private final List<Entry> entries;

    /**
     * Unlike the game's packet, no action set marks which Entry fields are sent.
     */
    public ClientboundPlayerInfoUpdatePacket(List<Entry> entries) {
        this.entries = entries;
    }

    public List<Entry> entries() {
        return entries;
    }

    public record Entry(UUID profileId, GameProfile profile, boolean listed, int latency, GameType gameMode,
                        Component displayName, boolean showHat, int listOrder, RemoteChatSession.Data chatSession) {
    }
}
