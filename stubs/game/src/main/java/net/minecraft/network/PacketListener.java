// Stand-in for Minecraft 1.21.11's net.minecraft.network.PacketListener (Mojang names): only what this project calls.
package net.minecraft.network;

public interface PacketListener {
}
