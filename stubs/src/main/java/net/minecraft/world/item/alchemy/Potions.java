// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.alchemy.Potions: only what TalriVo calls.
package net.minecraft.world.item.alchemy;

public final class Potions {
    /**
     * A string, where the game gives a potion holder.
     */
    public static final String WATER = "water";

    private Potions() {
    }
}
