// Stand-in for Minecraft 1.21.11's net.minecraft.network.protocol.login.ServerboundCustomQueryAnswerPacket (Mojang names): only what this project calls.
package net.minecraft.network.protocol.login;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.login.custom.CustomQueryAnswerPayload;

public record ServerboundCustomQueryAnswerPacket(int transactionId, CustomQueryAnswerPayload payload) implements Packet<Object> {
}
