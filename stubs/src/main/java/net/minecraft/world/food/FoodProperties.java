// Plain stand-in for the game's (or its loader's) net.minecraft.world.food.FoodProperties: only what TalriVo calls.
package net.minecraft.world.food;

public class FoodProperties {
}
