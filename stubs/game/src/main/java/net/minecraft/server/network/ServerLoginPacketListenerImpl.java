// Stand-in for Minecraft 1.21.11's net.minecraft.server.network.ServerLoginPacketListenerImpl (Mojang names): only what this project calls.
package net.minecraft.server.network;

public class ServerLoginPacketListenerImpl {
}
