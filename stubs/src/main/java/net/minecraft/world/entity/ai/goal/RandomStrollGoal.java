// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.goal.RandomStrollGoal: only what TalriVo calls.
package net.minecraft.world.entity.ai.goal;

public class RandomStrollGoal extends Goal {
    protected final net.minecraft.world.entity.PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval;
    private net.minecraft.world.phys.Vec3 wanted;

    public RandomStrollGoal(net.minecraft.world.entity.PathfinderMob mob, double speed) {
        this(mob, speed, 120);
    }

    public RandomStrollGoal(net.minecraft.world.entity.PathfinderMob mob, double speed, int interval) {
        this.mob = mob;
        this.speedModifier = speed;
        this.interval = interval;
        setFlags(java.util.EnumSet.of(Flag.MOVE));
    }

    /** Now and then (one chance in the interval), when the mob has nowhere to be, picks a spot within 10 blocks. */
    @Override
    public boolean canUse() {
        // Unlike the game's goal, this stub rolls against the raw interval without
        // reducedTickDelay and never checks how long the mob has been idle.
        if (mob.isVehicle() || mob.getRandom().nextInt(interval) != 0) {
            return false;
        }
        wanted = getPosition();
        return wanted != null;
    }

    protected net.minecraft.world.phys.Vec3 getPosition() {
        return net.minecraft.world.entity.ai.util.DefaultRandomPos.getPos(mob, 10, 7);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone() && !mob.isVehicle();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(wanted.x, wanted.y, wanted.z, speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
