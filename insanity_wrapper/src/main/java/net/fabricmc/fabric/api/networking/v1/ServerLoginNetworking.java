package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;

import org.jetbrains.annotations.Nullable;

/**
 * Fabric ServerLoginNetworking implementation.
 *
 * <p>Handles login-time packet queries between server and client.</p>
 */
public final class ServerLoginNetworking {
	/**
	 * One handler per channel; a later registration replaces the earlier one.
	 */
	private static final Map<Identifier, LoginQueryResponseHandler> HANDLERS = new HashMap<>();

	private ServerLoginNetworking() {}

	/**
	 * Registers a global receiver for a specific login query channel.
	 */
	public static boolean registerGlobalReceiver(Identifier channelName, LoginQueryResponseHandler handler) {
		HANDLERS.put(channelName, handler);
		// True even when an existing handler was replaced.
		return true;
	}

	/**
	 * Unregisters a global receiver for a channel.
	 */
	@Nullable
	public static LoginQueryResponseHandler unregisterGlobalReceiver(Identifier channelName) {
		// Returns the removed handler, or null if none was registered.
		return HANDLERS.remove(channelName);
	}

	/**
	 * Gets the global receiver for a channel.
	 */
	@Nullable
	public static LoginQueryResponseHandler getGlobalReceiver(Identifier channelName) {
		// Null when no handler is registered for the channel.
		return HANDLERS.get(channelName);
	}

	/**
	 * Callback for login query responses.
	 */
	@FunctionalInterface
	public interface LoginQueryResponseHandler {
		void receive(
				MinecraftServer server,
				ServerLoginPacketListenerImpl handler,
				boolean understood,
				FriendlyByteBuf buf,
				ServerLoginConnectionEvents.LoginSynchronizer synchronizer,
				PacketSender responseSender);
	}
}
