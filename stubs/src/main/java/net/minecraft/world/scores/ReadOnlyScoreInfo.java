// Plain stand-in for the game's (or its loader's) net.minecraft.world.scores.ReadOnlyScoreInfo: only what TalriVo calls.
package net.minecraft.world.scores;

/** One entity's score in an objective. */
public record ReadOnlyScoreInfo(int value) {
}
