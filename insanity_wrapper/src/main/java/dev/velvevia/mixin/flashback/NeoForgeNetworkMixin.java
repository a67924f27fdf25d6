package dev.velvevia.mixin.flashback;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Mixin targeting Flashback's main class; it currently applies no changes.
 */
@Pseudo
@Mixin(targets = "com.moulberry.flashback.Flashback", remap = false)
public class NeoForgeNetworkMixin {
}
