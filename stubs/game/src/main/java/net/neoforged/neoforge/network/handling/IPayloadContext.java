// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext: only what this project calls; what
// the handler of an arriving payload is told about its connection.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

public interface IPayloadContext {
    ICommonPacketListener listener();

    Player player();

    void reply(CustomPacketPayload payload);
}
