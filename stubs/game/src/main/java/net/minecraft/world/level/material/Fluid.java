// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.material.Fluid (Mojang names): only what this project calls.
package net.minecraft.world.level.material;

import net.neoforged.neoforge.fluids.FluidType;

public class Fluid {
    private final FluidType fluidType;

    public Fluid(FluidType fluidType) {
        this.fluidType = fluidType;
    }

    public FluidType getFluidType() {
        return fluidType;
    }
}
