// Stand-in for Minecraft 1.21.11's net.minecraft.network.protocol.login.custom.CustomQueryAnswerPayload (Mojang names): only what this project calls.
package net.minecraft.network.protocol.login.custom;

import net.minecraft.network.FriendlyByteBuf;

public interface CustomQueryAnswerPayload {
    void write(FriendlyByteBuf buf);
}
