// Stand-in for Minecraft 1.21.11's net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent (Mojang names): only what this project calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipComponent {
}
