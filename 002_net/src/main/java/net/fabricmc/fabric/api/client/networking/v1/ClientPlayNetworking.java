package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
	private ClientPlayNetworking() {}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		Minecraft client();
		ClientPacketListener networkHandler();
		PacketSender responseSender();
	}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(
		CustomPacketPayload.Type<T> type,
		PlayPayloadHandler<T> handler
	) {
		return true;
	}

	public static CustomPacketPayload.Type<?> unregisterGlobalReceiver(Identifier channel) {
		return null;
	}

	public static <T extends CustomPacketPayload> boolean registerReceiver(
		CustomPacketPayload.Type<T> type,
		PlayPayloadHandler<T> handler
	) {
		return true;
	}

	public static CustomPacketPayload.Type<?> unregisterReceiver(Identifier channel) {
		return null;
	}

	/**
	 * The payload is dropped without notice when the client has no connection.
	 */
	public static void send(CustomPacketPayload payload) {
		Minecraft client = Minecraft.getInstance();
		if (client.getConnection() != null) {
			client.getConnection().send(payload);
		}
	}

	/**
	 * Only checks that a connection exists. The channel is not consulted, so every channel counts
	 * as sendable while connected.
	 */
	public static boolean canSend(Identifier channel) {
		return Minecraft.getInstance().getConnection() != null;
	}

	public static boolean canSend(CustomPacketPayload.Type<?> type) {
		return canSend(type.id());
	}

	/**
	 * Each send through this sender looks up the current connection again, so it does not hold on
	 * to a stale one.
	 */
	public static PacketSender getSender() {
		return ClientPlayNetworking::send;
	}
}
