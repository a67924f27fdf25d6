package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * A custom packet payload.
 */
@SuppressWarnings("unused")
public interface FabricPacket extends CustomPacketPayload {
}
