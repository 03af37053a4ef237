// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.Rarity: only what TalriVo calls.
package net.minecraft.world.item;

public enum Rarity {
    /**
     * Carries no text colour, unlike the game's enum.
     */
    COMMON, UNCOMMON, RARE, EPIC
}
