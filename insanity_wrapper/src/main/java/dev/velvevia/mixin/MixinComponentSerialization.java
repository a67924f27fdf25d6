package dev.velvevia.mixin;

import com.mojang.serialization.DataResult;

import java.util.function.Function;

import net.minecraft.network.chat.ComponentSerialization;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Mixin that allows the § (section sign) character in text components.
 * This is required for Hypixel, which uses § (U+00A7) for legacy formatting codes.
 */
@Mixin(ComponentSerialization.class)
public class MixinComponentSerialization {
    private static final Logger LOGGER = LoggerFactory.getLogger("VelveVia/ComponentSerialization");
    private static boolean loggedOnce = false;
    
    /**
     * Intercepts the Codec.validate call during static initialization.
     * We return a modified Function that allows § instead of rejecting it.
     */
    @ModifyArg(
            method = "<clinit>",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/serialization/Codec;validate(Ljava/util/function/Function;)Lcom/mojang/serialization/Codec;"
            ),
            index = 0
    )
    private static Function<String, DataResult<String>> velveVia$allowSectionSign(
            Function<String, DataResult<String>> original) {
        // The returned function replaces the codec's validator. Any string containing § skips the
        // original check completely, so none of its other rules apply to it. Null and §-free
        // strings go to the original function unchanged.
        return (string) -> {
            // If string contains §, allow it without further validation
            if (string != null && string.contains("§")) {
                // This flag only limits the info message to the first match. It has no effect on
                // the validation result.
                if (!loggedOnce) {
                    LOGGER.info("🔧 Allowing legacy formatting codes (§) in component serialization for Hypixel compatibility");
                    loggedOnce = true;
                }
                // Return success result to allow § character
                return DataResult.success(string);
            }
            // Otherwise, apply the original validation
            return original.apply(string);
        };
    }
}
