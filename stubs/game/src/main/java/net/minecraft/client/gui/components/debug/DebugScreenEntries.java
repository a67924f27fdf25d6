// Stand-in for Minecraft 1.21.11's net.minecraft.client.gui.components.debug.DebugScreenEntries (Mojang names): only what this project calls; keeps the registered entries.
package net.minecraft.client.gui.components.debug;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public final class DebugScreenEntries {
    private static final Map<Identifier, DebugScreenEntry> ENTRIES = new LinkedHashMap<>();

    private DebugScreenEntries() {
    }

    public static Identifier register(Identifier id, DebugScreenEntry entry) {
        ENTRIES.put(id, entry);
        return id;
    }
}
