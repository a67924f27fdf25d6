package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.impl.event.interaction.FakePlayerNetworkHandler;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Fabric ServerPlayNetworking API implementation.
 *
 * <p>Provides static methods for server-side network operations during the play phase.</p>
 */
public final class ServerPlayNetworking {
	private ServerPlayNetworking() {
	}

	/**
	 * Global map of receivers for Fabric packets, keyed by their payload type.
	 */
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> GLOBAL_RECEIVERS = new ConcurrentHashMap<>();

	/**
	 * Registers a global receiver for {@link net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket}
	 * sent from clients connected to a server which is handled with the {@code handler}.
	 */
	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		// One handler per type: a second registration replaces the first. ConcurrentHashMap throws
		// on a null type or handler.
		GLOBAL_RECEIVERS.put(type, handler);
	}

	/**
	 * Hands a payload that arrived from {@code context}'s player to the receiver of its type, if one is registered.
	 */
	@SuppressWarnings("unchecked")
	public static void receive(CustomPacketPayload payload, IPayloadContext context) {
		PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) GLOBAL_RECEIVERS.get(payload.type());

		if (handler != null) {
			handler.receive(payload, () -> (ServerPlayer) context.player());
		}
	}

	/**
	 * Send a packet to {@code player} with the specified {@link CustomPacketPayload}.
	 */
	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		connection(player).send(payload);
	}

	/**
	 * Whether {@code player}'s connection agreed on the channel of the specified {@link CustomPacketPayload.Type}.
	 */
	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return connection(player).hasChannel(type.id());
	}

	/**
	 * A player the game placed without a connection (a fake player) gets a handler that drops what is sent to it.
	 */
	static ServerGamePacketListenerImpl connection(ServerPlayer player) {
		return player.connection != null ? player.connection : new FakePlayerNetworkHandler(player);
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		ServerPlayer player();
	}

}
