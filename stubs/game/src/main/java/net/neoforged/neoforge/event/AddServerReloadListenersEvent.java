// Stand-in for NeoForge's net.neoforged.neoforge.event.AddServerReloadListenersEvent: posted when the server's data is (re)loaded.
package net.neoforged.neoforge.event;

public class AddServerReloadListenersEvent extends SortedReloadListenerEvent {
}
