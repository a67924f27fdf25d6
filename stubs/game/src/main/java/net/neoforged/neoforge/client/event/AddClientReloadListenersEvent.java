// Stand-in for NeoForge's net.neoforged.neoforge.client.event.AddClientReloadListenersEvent: posted when the client's resources are first loaded.
package net.neoforged.neoforge.client.event;

import net.neoforged.neoforge.event.SortedReloadListenerEvent;

public class AddClientReloadListenersEvent extends SortedReloadListenerEvent {
}
