package net.fabricmc.fabric.api.networking.v1;

/**
 * 🔧 STUB: Packet sender for login phase.
 */
@SuppressWarnings("unused")
public interface LoginPacketSender extends PacketSender {
}
