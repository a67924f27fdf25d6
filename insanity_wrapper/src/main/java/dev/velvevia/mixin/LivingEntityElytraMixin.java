package dev.velvevia.mixin;

import net.fabricmc.fabric.api.entity.event.v1.EntityElytraEvents;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The game's check whether an entity can keep gliding: Fabric's ALLOW may forbid it, and where the game's elytra
 * does not carry it, a mod's custom elytra (CUSTOM, ticking) may.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityElytraMixin {
    @Inject(method = "canGlide", at = @At("RETURN"), cancellable = true)
    private void velveVia$elytraEvents(CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        cir.setReturnValue(EntityElytraEvents.ALLOW.invoker().allowElytraFlight(self)
                && (cir.getReturnValue() || EntityElytraEvents.CUSTOM.invoker().useCustomElytra(self, true)));
    }
}
