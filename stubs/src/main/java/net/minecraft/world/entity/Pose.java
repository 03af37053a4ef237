// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.Pose: only what TalriVo calls.
package net.minecraft.world.entity;

public enum Pose {
    /**
     * The game has more poses than these.
     */
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, DYING, SITTING
}
