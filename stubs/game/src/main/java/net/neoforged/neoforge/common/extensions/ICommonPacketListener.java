// Stand-in for NeoForge's net.neoforged.neoforge.common.extensions.ICommonPacketListener: only what this project calls.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.network.PacketListener;

public interface ICommonPacketListener extends PacketListener {
}
