// Stand-in for Minecraft 1.21.11's net.minecraft.network.protocol.PacketFlow (Mojang names): only what this project calls.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND, CLIENTBOUND
}
