// Stand-in for Minecraft 1.21.11's net.minecraft.client.Options (Mojang names): only what this project calls.
package net.minecraft.client;

public class Options {
    public KeyMapping[] keyMappings;
    public boolean improvedTransparency;

    public Options(KeyMapping... keyMappings) {
        this.keyMappings = keyMappings;
    }
}
