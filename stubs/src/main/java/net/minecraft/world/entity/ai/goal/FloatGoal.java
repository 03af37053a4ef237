// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.goal.FloatGoal: only what TalriVo calls.
package net.minecraft.world.entity.ai.goal;

public class FloatGoal extends Goal {
    private final net.minecraft.world.entity.Mob mob;

    public FloatGoal(net.minecraft.world.entity.Mob mob) {
        this.mob = mob;
        setFlags(java.util.EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return mob.isInWater();
    }

    /** Swims up. */
    @Override
    public void tick() {
        // The game makes the mob jump on most ticks instead.
        mob.setDeltaMovement(mob.getDeltaMovement().add(0.0, 0.04, 0.0));
    }
}
