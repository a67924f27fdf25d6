/*
 * Describes a fluid resource as a fluid plus a component patch, with a shared blank instance
 * standing for no fluid. The factories send the empty fluid to that instance, and equality and
 * hashing use both fields, so variants work as map keys.
 */
package net.fabricmc.fabric.api.transfer.v1.fluid;

import java.util.Objects;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/** Fluid resource defined by a fluid and its components. */
public final class FluidVariant {
    /**
     * Shared instance that blank() and both of() overloads hand out for the empty fluid.
     */
    private static final FluidVariant BLANK = new FluidVariant(Fluids.EMPTY, DataComponentPatch.EMPTY);

    private final Fluid fluid;
    private final DataComponentPatch components;

    private FluidVariant(Fluid fluid, DataComponentPatch components) {
        this.fluid = fluid;
        this.components = components;
    }

    public static FluidVariant blank() {
        return BLANK;
    }

    public static FluidVariant of(Fluid fluid) {
        return of(fluid, DataComponentPatch.EMPTY);
    }

    public static FluidVariant of(Fluid fluid, DataComponentPatch components) {
        // Any components passed with the empty fluid are dropped: of(Fluids.EMPTY, patch) returns
        // the blank instance with an empty patch.
        if (fluid == Fluids.EMPTY) {
            return BLANK;
        }
        return new FluidVariant(fluid, components);
    }

    public Fluid getFluid() {
        return fluid;
    }

    public DataComponentPatch getComponents() {
        return components;
    }

    /**
     * Blankness rests on the fluid alone, not on the components.
     */
    public boolean isBlank() {
        return fluid == Fluids.EMPTY;
    }

    public boolean isOf(Fluid fluid) {
        return this.fluid == fluid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FluidVariant that = (FluidVariant) o;
        return fluid == that.fluid && Objects.equals(components, that.components);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fluid, components);
    }
}
