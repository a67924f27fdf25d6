// Stand-in for Minecraft 1.21.11's net.minecraft.world.inventory.tooltip.TooltipComponent (Mojang names): only what this project calls.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
