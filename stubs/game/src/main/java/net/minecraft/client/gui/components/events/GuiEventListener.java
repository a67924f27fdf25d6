// Stand-in for Minecraft 1.21.11's net.minecraft.client.gui.components.events.GuiEventListener (Mojang names): only what this project calls.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
