// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.crafting.RecipeSerializer: only what TalriVo calls.
package net.minecraft.world.item.crafting;

public class RecipeSerializer<T> {
}
