// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.material.FluidState (Mojang names): only what this project calls.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;

    public FluidState(Fluid type) {
        this.type = type;
    }

    public Fluid getType() {
        return type;
    }
}
