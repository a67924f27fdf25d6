// Stand-in for Minecraft 1.21.11's net.minecraft.client.gui.screens.Screen (Mojang names): only what this project calls; a plain holder, no rendering.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
