// Stand-in for Minecraft 1.21.11's net.minecraft.network.DisconnectionDetails (Mojang names): only what this project calls.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public record DisconnectionDetails(Component reason) {
}
