// Stand-in for NeoForge's net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent: only what this project calls; posted for each connection entering configuration.
package net.neoforged.neoforge.network.event;

import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.neoforged.bus.api.Event;

public class RegisterConfigurationTasksEvent extends Event {
    private final ServerConfigurationPacketListenerImpl listener;

    public RegisterConfigurationTasksEvent(ServerConfigurationPacketListenerImpl listener) {
        this.listener = listener;
    }

    public ServerConfigurationPacketListenerImpl getListener() {
        return listener;
    }
}
