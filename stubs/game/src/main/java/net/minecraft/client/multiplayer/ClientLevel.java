// Stand-in for Minecraft 1.21.11's net.minecraft.client.multiplayer.ClientLevel (Mojang names): only what this project calls; no world simulation.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
