// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.alchemy.PotionContents: only what TalriVo calls.
package net.minecraft.world.item.alchemy;

public class PotionContents {
}
