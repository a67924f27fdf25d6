// Stand-in for Minecraft 1.21.11's net.minecraft.network.protocol.login.ClientboundCustomQueryPacket (Mojang names): only what this project calls.
package net.minecraft.network.protocol.login;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.login.custom.CustomQueryPayload;

public record ClientboundCustomQueryPacket(int transactionId, CustomQueryPayload payload) implements Packet<Object> {
}
