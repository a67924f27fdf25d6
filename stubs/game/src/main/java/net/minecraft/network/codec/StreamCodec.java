// Stand-in for Minecraft 1.21.11's net.minecraft.network.codec.StreamCodec (Mojang names): only what this project calls.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);
}
