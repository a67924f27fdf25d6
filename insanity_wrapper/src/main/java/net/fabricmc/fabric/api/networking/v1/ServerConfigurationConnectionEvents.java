package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Events for server configuration connections.
 */
public final class ServerConfigurationConnectionEvents {
	private ServerConfigurationConnectionEvents() {}

	/**
	 * Event called when the server should send configuration packets.
	 */
	public static final Event<Configure> CONFIGURE = Event.create(Configure.class,
			listeners -> (handler, server) -> {
				// Listeners are called in array order; one that throws stops the rest.
				for (Configure listener : listeners) {
					listener.onSendConfiguration(handler, server);
				}
			});

	/**
	 * Event called when the server disconnects during configuration.
	 */
	public static final Event<Disconnect> DISCONNECT = Event.create(Disconnect.class,
			listeners -> (handler, server) -> {
				// Same sequential contract; a throwing listener skips the remaining ones.
				for (Disconnect listener : listeners) {
					listener.onConfigureDisconnect(handler, server);
				}
			});

	/**
	 * Each connection entering configuration is one to configure. NeoForge has no event for leaving during
	 * configuration: DISCONNECT is fired by dev.velvevia.mixin.ServerConfigurationDisconnectMixin.
	 */
	public static void onRegisterConfigurationTasks(RegisterConfigurationTasksEvent event) {
		CONFIGURE.invoker().onSendConfiguration(event.getListener(), ServerLifecycleHooks.getCurrentServer());
	}

	/**
	 * Callback for configuration send event.
	 */
	@FunctionalInterface
	public interface Configure {
		void onSendConfiguration(ServerConfigurationPacketListenerImpl handler, MinecraftServer server);
	}

	/**
	 * Callback for configuration disconnect event.
	 */
	@FunctionalInterface
	public interface Disconnect {
		void onConfigureDisconnect(ServerConfigurationPacketListenerImpl handler, MinecraftServer server);
	}
}
