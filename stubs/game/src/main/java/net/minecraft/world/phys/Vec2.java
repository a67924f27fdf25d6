// Stand-in for Minecraft 1.21.11's net.minecraft.world.phys.Vec2 (Mojang names): only what this project calls.
package net.minecraft.world.phys;

public class Vec2 {
    public final float x;
    public final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
