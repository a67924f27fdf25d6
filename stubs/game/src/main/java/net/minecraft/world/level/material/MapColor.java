// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.material.MapColor (Mojang names): only what this project calls.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public final int id;
    public final int col;

    public MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
