// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext: only what this project calls; what
// the handler of an arriving payload is told about its connection.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.PacketListener;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    PacketListener listener();

    Player player();
}
