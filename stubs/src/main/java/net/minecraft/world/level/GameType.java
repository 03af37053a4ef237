// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.GameType: only what TalriVo calls.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /** Adventure and spectator players may not break or place blocks freely. */
    public boolean isBlockPlacingRestricted() {
        return this == ADVENTURE || this == SPECTATOR;
    }
}
