package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Interface for sending packets to a player.
 */
@FunctionalInterface
public interface PacketSender {
	/**
	 * Sends a custom packet payload to the player.
	 */
	void sendPacket(CustomPacketPayload payload);

	/**
	 * Legacy packet sending.
	 */
	@SuppressWarnings("unused")
	default void sendPacket(Packet<?> packet) {
		// No-op for compatibility
	}
}
