// Plain stand-in for the game's (or its loader's) net.minecraft.world.scores.Objective: only what TalriVo calls.
package net.minecraft.world.scores;

public class Objective {
}
