// Stand-in for Minecraft 1.21.11's net.minecraft.network.protocol.login.custom.CustomQueryPayload (Mojang names): only what this project calls.
package net.minecraft.network.protocol.login.custom;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

public interface CustomQueryPayload {
    Identifier id();

    void write(FriendlyByteBuf buf);
}
