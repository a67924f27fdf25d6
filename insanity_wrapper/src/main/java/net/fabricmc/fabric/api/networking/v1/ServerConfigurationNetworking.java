package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Fabric ServerConfigurationNetworking: receivers of configuration payloads from clients, and sending to them.
 */
public final class ServerConfigurationNetworking {
	/**
	 * One receiver per payload type.
	 */
	private static final Map<CustomPacketPayload.Type<?>, ConfigurationPacketHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

	private ServerConfigurationNetworking() {}

	/**
	 * Registers a global receiver for a specific configuration packet type; false if the type already has one.
	 */
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(
			CustomPacketPayload.Type<T> type,
			ConfigurationPacketHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	/**
	 * Unregisters the global receiver of a channel; returns its payload type, or null if it had none.
	 */
	public static CustomPacketPayload.Type<?> unregisterGlobalReceiver(Identifier channel) {
		for (CustomPacketPayload.Type<?> type : RECEIVERS.keySet()) {
			if (type.id().equals(channel) && RECEIVERS.remove(type) != null) {
				return type;
			}
		}

		return null;
	}

	/**
	 * Hands a payload that arrived on a configuring connection to the receiver of its type, if one is registered.
	 */
	@SuppressWarnings("unchecked")
	public static void receive(CustomPacketPayload payload, IPayloadContext context) {
		ConfigurationPacketHandler<CustomPacketPayload> handler = (ConfigurationPacketHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
		ServerConfigurationPacketListenerImpl listener = (ServerConfigurationPacketListenerImpl) context.listener();

		if (handler != null) {
			handler.receive(payload, new Context() {
				@Override
				public ServerConfigurationPacketListenerImpl networkHandler() {
					return listener;
				}

				@Override
				public PacketSender responseSender() {
					return response -> send(listener, response);
				}
			});
		}
	}

	/**
	 * Sends a packet to a configuring player through its connection.
	 */
	public static void send(ServerConfigurationPacketListenerImpl handler, CustomPacketPayload payload) {
		handler.send(new ClientboundCustomPayloadPacket(payload));
	}

	/**
	 * Whether the player's connection agreed on the channel.
	 */
	public static boolean canSend(ServerConfigurationPacketListenerImpl handler, Identifier channel) {
		return handler.hasChannel(channel);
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
