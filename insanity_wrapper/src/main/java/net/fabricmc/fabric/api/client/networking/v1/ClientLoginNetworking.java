/*
 * Keeps login-query handlers by channel in one static map that registerGlobalReceiver fills,
 * unregisterGlobalReceiver empties and getGlobalReceiver reads; nothing in this class calls the
 * handlers.
 */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class ClientLoginNetworking {
	private static final Map<Identifier, LoginQueryRequestHandler> HANDLERS = new HashMap<>();

	private ClientLoginNetworking() {}

	public static boolean registerGlobalReceiver(Identifier channelName, LoginQueryRequestHandler handler) {
		// Replaces any earlier handler for the channel and returns true in every case, unlike the
		// payload receivers, which keep the first.
		HANDLERS.put(channelName, handler);
		return true;
	}

	@Nullable
	public static LoginQueryRequestHandler unregisterGlobalReceiver(Identifier channelName) {
		// Returns the removed handler, or null when the channel had none.
		return HANDLERS.remove(channelName);
	}

	@Nullable
	public static LoginQueryRequestHandler getGlobalReceiver(Identifier channelName) {
		return HANDLERS.get(channelName);
	}

	@FunctionalInterface
	public interface LoginQueryRequestHandler {
		CompletableFuture<@Nullable FriendlyByteBuf> receive(
			Minecraft client,
			ClientHandshakePacketListenerImpl handler,
			FriendlyByteBuf buf,
			Consumer<Runnable> listenerAdder
		);
	}
}
