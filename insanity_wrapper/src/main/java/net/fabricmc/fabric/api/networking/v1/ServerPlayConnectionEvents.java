/*
 * Turns NeoForge player login and logout events into two Fabric-style events, JOIN and DISCONNECT,
 * whose invokers call each registered listener in turn. onPlayerLoggedIn gives listeners the
 * player's game connection, a sender that routes payloads through ServerPlayNetworking.send, and
 * the server. onPlayerLoggedOut gives them the connection and server. Both get the connection from
 * ServerPlayNetworking.connection, so a player with no connection yields a
 * FakePlayerNetworkHandler rather than null.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Events for server play connections.
 */
public final class ServerPlayConnectionEvents {
	private ServerPlayConnectionEvents() {}

	/**
	 * Event called when a player is fully loaded and ready to play.
	 */
	public static final Event<Join> JOIN = Event.create(Join.class,
			listeners -> (handler, sender, server) -> {
				// Listeners run in the order the Event supplies them, and an exception from one
				// stops the rest.
				for (Join listener : listeners) {
					listener.onPlayReady(handler, sender, server);
				}
			});

	/**
	 * Event called when a player disconnects from play.
	 */
	public static final Event<Disconnect> DISCONNECT = Event.create(Disconnect.class,
			listeners -> (handler, server) -> {
				for (Disconnect listener : listeners) {
					listener.onPlayDisconnect(handler, server);
				}
			});

	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		ServerPlayer player = (ServerPlayer) event.getEntity();
		// The sender lambda captures the player, so every later send looks up that player's
		// connection again when it is called.
		JOIN.invoker().onPlayReady(ServerPlayNetworking.connection(player), payload -> ServerPlayNetworking.send(player, payload), player.level().getServer());
	}

	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		ServerPlayer player = (ServerPlayer) event.getEntity();
		DISCONNECT.invoker().onPlayDisconnect(ServerPlayNetworking.connection(player), player.level().getServer());
	}

	/**
	 * Callback for join event.
	 */
	@FunctionalInterface
	public interface Join {
		void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server);
	}

	/**
	 * Callback for disconnect event.
	 */
	@FunctionalInterface
	public interface Disconnect {
		void onPlayDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server);
	}
}
