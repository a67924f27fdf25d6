/*
 * Builds both sprite picks, by age or at random, from getSprites alone, returning null when the
 * list is empty.
 */
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.List;

import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public interface FabricSpriteProvider extends SpriteSet {
	List<TextureAtlasSprite> getSprites();

	default TextureAtlasSprite get(int age, int maxAge) {
		List<TextureAtlasSprite> sprites = getSprites();
		if (sprites.isEmpty()) {
			return null;
		}
		// Maps age linearly over the list: with 5 sprites, age 10 and maxAge 20 give 10*4/20 = 2;
		// maxAge 0 divides by 1, and an age past maxAge is clamped to the last sprite.
		int index = age * (sprites.size() - 1) / Math.max(1, maxAge);
		return sprites.get(Math.min(index, sprites.size() - 1));
	}

	default TextureAtlasSprite get(RandomSource random) {
		List<TextureAtlasSprite> sprites = getSprites();
		if (sprites.isEmpty()) {
			return null;
		}
		return sprites.get(random.nextInt(sprites.size()));
	}
}
