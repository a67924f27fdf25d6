// Stand-in for Minecraft 1.21.11's net.minecraft.network.chat.RemoteChatSession (Mojang names): only what this project calls.
package net.minecraft.network.chat;

import java.util.UUID;

public record RemoteChatSession(UUID sessionId) {
    public record Data(UUID sessionId) {
    }
}
