// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.ItemDisplayContext: only what TalriVo calls.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * Fewer constants than the game's enum, so ordinals differ.
     */
    NONE, FIXED, GROUND
}
