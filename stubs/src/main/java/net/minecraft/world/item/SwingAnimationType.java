// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.SwingAnimationType: only what TalriVo calls.
package net.minecraft.world.item;

public enum SwingAnimationType {
    NONE, WHACK, STAB
}
