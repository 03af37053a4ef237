// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.crafting.RecipeSerializer: only what TalriVo calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** How a recipe kind is read from data and sent over the network. */
public record RecipeSerializer<T>(MapCodec<T> codec, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {
}
