package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Static entry points for custom payloads during the configuration phase. The class is never
 * instantiated.
 */
public final class ClientConfigurationNetworking {
	private ClientConfigurationNetworking() {}

	private static final Map<CustomPacketPayload.Type<?>, ConfigurationPacketHandler<?>> RECEIVERS = new HashMap<>();

	/**
	 * The context of the last configuration payload received: its connection is the one being
	 * configured, which send writes to.
	 */
	private static IPayloadContext configuring;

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
		// False, keeping the first, when the type already has a receiver.
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	public static CustomPacketPayload.Type<?> unregisterGlobalReceiver(Identifier channel) {
		CustomPacketPayload.Type<?> type = new CustomPacketPayload.Type<>(channel);
		return RECEIVERS.remove(type) != null ? type : null;
	}

	/**
	 * Dropped when no configuration payload has arrived yet, as there is no connection to send on.
	 */
	public static void send(CustomPacketPayload payload) {
		if (configuring != null) {
			configuring.reply(payload);
		}
	}

	/**
	 * NeoForge's handler for a clientbound configuration payload: the payload's receiver, if any,
	 * gets it with replies going back through NeoForge.
	 */
	@SuppressWarnings("unchecked")
	public static void receive(CustomPacketPayload payload, IPayloadContext context) {
		configuring = context;
		ConfigurationPacketHandler<CustomPacketPayload> handler = (ConfigurationPacketHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
		if (handler != null) {
			handler.receive(payload, new ContextImpl(Minecraft.getInstance(), (ClientConfigurationPacketListenerImpl) context.listener(), context::reply));
		}
	}

	private record ContextImpl(Minecraft client, ClientConfigurationPacketListenerImpl networkHandler, PacketSender responseSender) implements Context {
	}
}
