package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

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
	 * Send a packet to {@code player} with the specified {@link CustomPacketPayload}.
	 */
	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		// The payload goes straight to the player's connection; no registration check happens
		// first.
		player.connection.send(payload);
	}

	/**
	 * Whether {@code player} has an active packet listener for the specified {@link CustomPacketPayload.Type}.
	 *
	 * @return if {@code player} can receive the packet, always true (this is not tracked)
	 */
	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		// Returns true for any player and type, so callers cannot use it to skip unsupported
		// clients.
		return true;
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		ServerPlayer player();
	}

}
