/*
 * Names a custom ingredient type and reads or writes it: a MapCodec for data, a StreamCodec for
 * packets.
 */
package net.fabricmc.fabric.api.recipe.v1.ingredient;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public interface CustomIngredientSerializer<T extends CustomIngredient> {
	Identifier getIdentifier();

	MapCodec<T> getCodec();

	StreamCodec<RegistryFriendlyByteBuf, T> getPacketCodec();
}
