// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.material.PushReaction: only what TalriVo calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY, POPPED, IMMOVEABLE
}
