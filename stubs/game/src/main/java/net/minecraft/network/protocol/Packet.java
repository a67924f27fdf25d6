// Stand-in for Minecraft 1.21.11's net.minecraft.network.protocol.Packet (Mojang names): only what this project calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
