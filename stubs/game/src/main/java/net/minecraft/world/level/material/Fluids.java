// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.material.Fluids (Mojang names): only what this project calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Only EMPTY and LAVA exist here, while the game's class also registers water and the flowing
 * fluids.
 */
public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid(new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air"))));
    public static final Fluid LAVA = register("lava", new Fluid(new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.lava")
            .lightLevel(15).density(3000).viscosity(6000).temperature(1300))));

    private Fluids() {
    }

    private static Fluid register(String name, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, name, fluid);
    }
}
