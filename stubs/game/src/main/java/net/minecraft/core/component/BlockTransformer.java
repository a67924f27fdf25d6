// Stand-in for Minecraft 1.21.11's net.minecraft.core.component.BlockTransformer (Mojang names): only what this project calls.
package net.minecraft.core.component;

public final class BlockTransformer {
    public record BlockTransformData() {
    }
}
