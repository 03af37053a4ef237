// Plain stand-in for the game's net.minecraft.world.DifficultyInstance: only what TalriVo calls.
package net.minecraft.world;

/** The difficulty at a place. */
public class DifficultyInstance {
    private final Difficulty difficulty;

    public DifficultyInstance(Difficulty difficulty) {
        this.difficulty = difficulty;
    }
}
