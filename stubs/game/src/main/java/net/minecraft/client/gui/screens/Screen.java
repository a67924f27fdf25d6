// Stand-in for Minecraft 1.21.11's net.minecraft.client.gui.screens.Screen (Mojang names): only what this project calls; keeps its size and widgets, no rendering.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class Screen {
    protected Minecraft minecraft;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    // The game calls this when the screen is shown or resized; the screen's own init() adds its widgets.
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        children.clear();
        renderables.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }
}
