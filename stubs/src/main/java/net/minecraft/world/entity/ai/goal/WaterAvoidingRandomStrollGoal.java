// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal: only what TalriVo calls.
package net.minecraft.world.entity.ai.goal;

/**
 * Unlike the game's goal, this stub never avoids water.
 */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(net.minecraft.world.entity.PathfinderMob mob, double speed) {
        super(mob, speed);
    }
}
