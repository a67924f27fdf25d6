/*
 * Hooks the static next-stage lookup of the copper-ageing interface, so a block with a registered
 * next oxidation stage returns that stage at once.
 */
package dev.velvevia.mixin;

import java.util.Optional;

import net.fabricmc.fabric.api.registry.OxidizableBlocksRegistry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WeatheringCopper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks registered with OxidizableBlocksRegistry age as the game ages copper: its next-stage lookup answers them.
 */
@Mixin(WeatheringCopper.class)
public interface WeatheringCopperMixin {
    @Inject(method = "getNext(Lnet/minecraft/world/level/block/Block;)Ljava/util/Optional;", at = @At("HEAD"), cancellable = true)
    private static void velveVia$registeredAgeing(Block block, CallbackInfoReturnable<Optional<Block>> cir) {
        // With no registry entry the return value stays unset, and the game's own lookup runs as
        // usual. A registered entry takes precedence over the game's mapping for the same block.
        OxidizableBlocksRegistry.getIncreasedOxidationBlock(block).ifPresent(next -> cir.setReturnValue(Optional.of(next)));
    }
}
