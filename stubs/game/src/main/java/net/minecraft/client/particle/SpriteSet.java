// Stand-in for Minecraft 1.21.11's net.minecraft.client.particle.SpriteSet (Mojang names): only what this project calls.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    TextureAtlasSprite get(int age, int maxAge);

    TextureAtlasSprite get(RandomSource random);
}
