// Stand-in for Minecraft 1.21.11's net.minecraft.client.gui.components.AbstractWidget (Mojang names): only what this project calls; a plain holder, no rendering.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
}
