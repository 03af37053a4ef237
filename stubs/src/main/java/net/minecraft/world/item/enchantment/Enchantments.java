// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.enchantment.Enchantments: only what TalriVo calls.
package net.minecraft.world.item.enchantment;

public class Enchantments {
}
