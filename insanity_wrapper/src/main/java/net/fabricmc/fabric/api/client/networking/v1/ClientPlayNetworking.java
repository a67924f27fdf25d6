/*
 * Routes the clientbound play payloads that NeoForge hands to receive to the handler kept for each
 * payload's type, and sends payloads on the game's current play connection. Global and
 * per-connection registration share one static map, so both follow the same first-wins rule and
 * both last until unregistered.
 */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ClientPlayNetworking {
	private ClientPlayNetworking() {}

	/**
	 * The kept receivers by payload type. registerReceiver, meant for the current connection only,
	 * keeps its receiver here too, until it is unregistered.
	 */
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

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
		// False, keeping the first, when the type already has a receiver.
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	public static CustomPacketPayload.Type<?> unregisterGlobalReceiver(Identifier channel) {
		// A fresh Type built from the channel finds the entry because Type compares by its id; the
		// result is that Type, or null when nothing was removed.
		CustomPacketPayload.Type<?> type = new CustomPacketPayload.Type<>(channel);
		return RECEIVERS.remove(type) != null ? type : null;
	}

	public static <T extends CustomPacketPayload> boolean registerReceiver(
		CustomPacketPayload.Type<T> type,
		PlayPayloadHandler<T> handler
	) {
		// Returns false when any receiver, global or not, already holds the type.
		return registerGlobalReceiver(type, handler);
	}

	public static CustomPacketPayload.Type<?> unregisterReceiver(Identifier channel) {
		return unregisterGlobalReceiver(channel);
	}

	/**
	 * NeoForge's handler for a clientbound play payload: the payload's receiver, if any, gets it
	 * with replies going back through NeoForge.
	 */
	@SuppressWarnings("unchecked")
	public static void receive(CustomPacketPayload payload, IPayloadContext context) {
		// The cast holds because registration pairs each Type<T> key with a handler for T; a
		// payload whose type has no receiver is dropped.
		PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
		if (handler != null) {
			handler.receive(payload, new ContextImpl(Minecraft.getInstance(), (ClientPacketListener) context.listener(), context::reply));
		}
	}

	private record ContextImpl(Minecraft client, ClientPacketListener networkHandler, PacketSender responseSender) implements Context {
	}

	public static void send(CustomPacketPayload payload) {
		Minecraft client = Minecraft.getInstance();
		// With no play connection the payload is dropped.
		if (client.getConnection() != null) {
			client.getConnection().send(payload);
		}
	}

	public static boolean canSend(Identifier channel) {
		// True whenever a play connection exists, whatever the channel.
		return Minecraft.getInstance().getConnection() != null;
	}

	public static boolean canSend(CustomPacketPayload.Type<?> type) {
		return canSend(type.id());
	}

	public static PacketSender getSender() {
		// The sender looks up the connection on each send rather than keeping the one current now.
		return ClientPlayNetworking::send;
	}
}
