/*
 * Injects at the head of the configuration listener's disconnect handler and fires Fabric's
 * configuration DISCONNECT event with that listener and the running server.
 */
package dev.velvevia.mixin;

import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A connection lost while being configured fires Fabric's configuration DISCONNECT; NeoForge has no event for it.
 */
@Mixin(ServerConfigurationPacketListenerImpl.class)
public abstract class ServerConfigurationDisconnectMixin {
    @Inject(method = "onDisconnect", at = @At("HEAD"))
    private void velveVia$disconnect(DisconnectionDetails details, CallbackInfo ci) {
        // The server comes from NeoForge's lifecycle hooks. The injection is not cancellable, so
        // the game's own disconnect handling always runs after every event listener returns.
        ServerConfigurationConnectionEvents.DISCONNECT.invoker()
                .onConfigureDisconnect((ServerConfigurationPacketListenerImpl) (Object) this, ServerLifecycleHooks.getCurrentServer());
    }
}
