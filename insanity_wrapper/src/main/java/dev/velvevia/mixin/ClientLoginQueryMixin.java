package dev.velvevia.mixin;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryAnswerPacket;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A login query on a channel a Fabric mod handles goes to its ClientLoginNetworking handler instead of the game's
 * "not understood": the answer is what the handler's future gives (null: none), and the listeners it added run once
 * the answer is sent.
 */
@Mixin(ClientHandshakePacketListenerImpl.class)
public abstract class ClientLoginQueryMixin {
    @Shadow @Final private Connection connection;
    @Shadow @Final private Minecraft minecraft;

    @Inject(method = "handleCustomQuery", at = @At("HEAD"), cancellable = true)
    private void velveVia$fabricQuery(ClientboundCustomQueryPacket packet, CallbackInfo ci) {
        ClientLoginNetworking.LoginQueryRequestHandler handler = ClientLoginNetworking.getGlobalReceiver(packet.payload().id());
        if (handler == null) return;
        FriendlyByteBuf buf = PacketByteBufs.create();
        packet.payload().write(buf);
        List<Runnable> onSent = new ArrayList<>();
        handler.receive(minecraft, (ClientHandshakePacketListenerImpl) (Object) this, buf, onSent::add).thenAccept(answer ->
                connection.send(new ServerboundCustomQueryAnswerPacket(packet.transactionId(), answer == null ? null : out -> out.writeBytes(answer)),
                        future -> onSent.forEach(Runnable::run), true));
        ci.cancel();
    }
}
