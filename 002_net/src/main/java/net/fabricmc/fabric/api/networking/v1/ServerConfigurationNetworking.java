package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

/**
 * Fabric ServerConfigurationNetworking stub.
 *
 * <p>Configuration phase packet sending and receiving are not handled.</p>
 */
public final class ServerConfigurationNetworking {
	private ServerConfigurationNetworking() {}

	/**
	 * Accepts a global receiver for a specific configuration packet type without storing it.
	 */
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(
			CustomPacketPayload.Type<T> type,
			ConfigurationPacketHandler<T> handler) {
		// The handler is dropped and never invoked, yet true is reported.
		return true;
	}

	/**
	 * Unregisters a global receiver for a channel; always returns null.
	 */
	public static CustomPacketPayload.Type<?> unregisterGlobalReceiver(Identifier channel) {
		// Nothing is stored, so there is never a receiver to return.
		return null;
	}

	/**
	 * Sends a packet to a configuring player; does nothing.
	 */
	public static void send(ServerConfigurationPacketListenerImpl handler, CustomPacketPayload payload) {
	}

	/**
	 * Checks if the player can receive a specific channel; always false.
	 */
	public static boolean canSend(ServerConfigurationPacketListenerImpl handler, Identifier channel) {
		// Callers gating on this never send configuration payloads.
		return false;
	}

	/**
	 * Callback for configuration packets.
	 */
	@FunctionalInterface
	public interface ConfigurationPacketHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	/**
	 * Context for the configuration packet handler.
	 */
	public interface Context {
		ServerConfigurationPacketListenerImpl networkHandler();

		PacketSender responseSender();
	}
}
