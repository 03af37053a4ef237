// Plain stand-in for the game's (or its loader's) net.minecraft.world.InteractionHand: only what TalriVo calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
