package net.fabricmc.fabric.impl.event.interaction;

import io.netty.channel.ChannelFutureListener;

import dev.velvevia.compat.FakeConnectionHelper;

import net.fabricmc.fabric.impl.networking.UntrackedNetworkHandler;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.jspecify.annotations.Nullable;

/**
 * A network handler for fake players that discards all outgoing packets.
 */
public final class FakePlayerNetworkHandler extends ServerGamePacketListenerImpl implements UntrackedNetworkHandler {
	/**
	 * The player has no connection of its own, so it gets a fake one whose channel carries NeoForge's (empty)
	 * payload setup.
	 */
	public FakePlayerNetworkHandler(ServerPlayer player) {
		super(player.level().getServer(), FakeConnectionHelper.createFakeConnection(), player, CommonListenerCookie.createInitial(player.getGameProfile(), false));
	}

	/**
	 * Packets given to this overload are dropped.
	 */
	public void send(Packet<?> packet, @Nullable ChannelFutureListener callbacks) {
		// No-op - don't actually send packets
	}
}
