// Stand-in for Minecraft 1.21.11's net.minecraft.client.sounds.SoundEngine (Mojang names): only what this project calls; no sound is played.
package net.minecraft.client.sounds;

public class SoundEngine {
}
