package dev.velvevia.mixin;

import com.mojang.serialization.DataResult;

import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin that intercepts DataResult.Error.getOrThrow() to suppress
 * the "Disallowed chat character: '§'" error specifically.
 * 
 * Instead of patching the Codec itself, we catch the error when it happens and
 * prevent it from throwing, allowing § characters to pass through even though
 * they violate the codec.
 */
@Mixin(value = DataResult.Error.class, remap = false)
public abstract class MixinDataResultError<R> {
    private static final Logger LOGGER = LoggerFactory.getLogger("VelveVia/DataResult");
    private static boolean loggedOnce = false;
    
    /**
     * Bound to the accessor of DataResult.Error, so this returns the error text carried by the
     * result.
     */
    @Shadow
    public abstract String message();
    
    /**
     * Intercepts getOrThrow to prevent throwing on § character errors.
     * If the error message is a "Disallowed chat character" error naming §, we suppress it
     * by returning null instead of throwing.
     */
    @Inject(method = "getOrThrow", at = @At("HEAD"), cancellable = true)
    private <E extends Throwable> void velveVia$suppressSectionSignError(
            Function<String, E> exceptionSupplier,
            CallbackInfoReturnable<R> cir) {
        
        // Runs at HEAD, before any exception is built. Errors whose message does not match fall
        // through to the normal throw.
        String msg = this.message();
        
        // If this is the § character error, suppress it
        if (msg != null && msg.contains("§") && msg.contains("Disallowed chat character")) {
            // Only the disallowed-character error with § matches. In that case the caller of
            // getOrThrow receives null instead of a value.
            if (!loggedOnce) {
                LOGGER.info("🔧 Suppressing legacy formatting code (§) validation error for Hypixel compatibility");
                loggedOnce = true;
            }
            // Return null to prevent the exception from being thrown
            cir.setReturnValue(null);
        }
    }
}
