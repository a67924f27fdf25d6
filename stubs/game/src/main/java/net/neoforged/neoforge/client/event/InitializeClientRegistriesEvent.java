// Stand-in for NeoForge's net.neoforged.neoforge.client.event.InitializeClientRegistriesEvent: only what this project calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class InitializeClientRegistriesEvent extends Event {
}
