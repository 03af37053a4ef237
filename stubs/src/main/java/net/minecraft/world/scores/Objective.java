// Plain stand-in for the game's (or its loader's) net.minecraft.world.scores.Objective: only what TalriVo calls.
package net.minecraft.world.scores;

/** A named score kept for each entity on a scoreboard. */
public record Objective(String name) {
}
