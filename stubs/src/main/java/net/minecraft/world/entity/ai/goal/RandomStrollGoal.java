// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.goal.RandomStrollGoal: only what TalriVo calls.
package net.minecraft.world.entity.ai.goal;

public class RandomStrollGoal {
}
