// Stand-in for Minecraft 1.21.11's net.minecraft.world.inventory.MenuType (Mojang names): only what this project calls.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
