// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent: only what this project calls.
package net.neoforged.neoforge.client.event;

import java.util.Arrays;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    // Appends to the game's options, where the controls list is kept.
    public void register(KeyMapping key) {
        KeyMapping[] old = options.keyMappings;
        options.keyMappings = Arrays.copyOf(old, old.length + 1);
        options.keyMappings[old.length] = key;
    }
}
