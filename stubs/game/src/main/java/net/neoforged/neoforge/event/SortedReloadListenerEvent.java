// Stand-in for NeoForge's net.neoforged.neoforge.event.SortedReloadListenerEvent, the base of the events that gather
// a reload's listeners: only what this project calls; keeps the listeners in the order they are added.
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

public abstract class SortedReloadListenerEvent extends Event {
    private final Map<Identifier, PreparableReloadListener> listeners = new LinkedHashMap<>();

    public void addListener(Identifier id, PreparableReloadListener listener) {
        if (listeners.putIfAbsent(id, listener) != null) {
            throw new IllegalArgumentException("Duplicate reload listener " + id);
        }
    }

    public Map<Identifier, PreparableReloadListener> getListeners() {
        return listeners;
    }
}
