// Stand-in for Minecraft 1.21.11's net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl (Mojang names): only what this project calls.
package net.minecraft.client.multiplayer;

import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

public class ClientConfigurationPacketListenerImpl implements ICommonPacketListener {
}
