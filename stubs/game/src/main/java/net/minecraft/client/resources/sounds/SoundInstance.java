// Stand-in for Minecraft 1.21.11's net.minecraft.client.resources.sounds.SoundInstance (Mojang names): only what this project calls.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
