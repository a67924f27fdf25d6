/*
 * Reads display and physical attributes of a fluid variant, most by delegating to the fluid's
 * fluid type, and picks bucket sounds by checking for lava.
 */
package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.material.Fluids;

/** Helpers reading attributes of fluid variants. */
public final class FluidVariantAttributes {
    private FluidVariantAttributes() {
    }

    public static Component getName(FluidVariant variant) {
        return variant.getFluid().getFluidType().getDescription();
    }

    /**
     * Only lava gets the lava fill sound; every other fluid, water and the blank variant included,
     * gets the regular bucket fill sound.
     */
    public static SoundEvent getFillSound(FluidVariant variant) {
        if (variant.isOf(Fluids.LAVA)) {
            return SoundEvents.BUCKET_FILL_LAVA;
        }

        return SoundEvents.BUCKET_FILL;
    }

    /**
     * Same rule as the fill sound: lava maps to the lava empty sound, anything else to the regular
     * one.
     */
    public static SoundEvent getEmptySound(FluidVariant variant) {
        if (variant.isOf(Fluids.LAVA)) {
            return SoundEvents.BUCKET_EMPTY_LAVA;
        }

        return SoundEvents.BUCKET_EMPTY;
    }

    public static int getLuminance(FluidVariant variant) {
        return variant.getFluid().getFluidType().getLightLevel();
    }

    public static int getTemperature(FluidVariant variant) {
        return variant.getFluid().getFluidType().getTemperature();
    }

    public static int getViscosity(FluidVariant variant) {
        return variant.getFluid().getFluidType().getViscosity();
    }

    public static boolean isLighterThanAir(FluidVariant variant) {
        return variant.getFluid().getFluidType().isLighterThanAir();
    }
}
