package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Static entry points for custom payloads during the configuration phase. The class is never
 * instantiated.
 */
public final class ClientConfigurationNetworking {
	private ClientConfigurationNetworking() {}

	@FunctionalInterface
	public interface ConfigurationPacketHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	/**
	 * Gives a configuration handler the client, the configuration-phase listener and a sender for
	 * replies.
	 */
	public interface Context {
		Minecraft client();
		ClientConfigurationPacketListenerImpl networkHandler();
		PacketSender responseSender();
	}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(
		CustomPacketPayload.Type<T> type,
		ConfigurationPacketHandler<T> handler
	) {
		return true;
	}

	public static CustomPacketPayload.Type<?> unregisterGlobalReceiver(Identifier channel) {
		return null;
	}

	public static void send(CustomPacketPayload payload) {
	}
}
