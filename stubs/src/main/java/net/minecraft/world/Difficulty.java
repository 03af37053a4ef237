// Plain stand-in for the game's net.minecraft.world.Difficulty: only what TalriVo calls.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int getId() {
        return ordinal();
    }
}
