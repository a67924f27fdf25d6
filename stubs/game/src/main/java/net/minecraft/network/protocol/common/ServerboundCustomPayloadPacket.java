// Stand-in for Minecraft 1.21.11's net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket (Mojang names): only what this project calls.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ServerboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<Object> {
}
