// Plain stand-in for the game's net.minecraft.world.entity.ai.goal.target.TargetGoal: only what TalriVo calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * A goal that keeps a target: the target is kept while it lives, stays within the follow distance,
 * can be attacked, and (when it must be seen) was seen within the unseen memory.
 */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        setFlags(java.util.EnumSet.of(Flag.TARGET));
    }

    protected double getFollowDistance() {
        return mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    public TargetGoal setUnseenMemoryTicks(int tiki) {
        this.unseenMemoryTicks = tiki;
        return this;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity cel = mob.getTarget();
        if (cel == null) {
            cel = targetMob;
        }
        // Unlike the game's goal, there is no same-team check and no check for an invulnerable
        // player here, so neither ends the chase.
        if (cel == null || !cel.isAlive() || !mob.canAttack(cel)) {
            return false;
        }
        double zasieg = getFollowDistance();
        if (mob.distanceToSqr(cel) > zasieg * zasieg) {
            return false;
        }
        if (mustSee) {
            if (mob.hasLineOfSight(cel)) {
                unseenTicks = 0;
            } else if (++unseenTicks > unseenMemoryTicks) {
                return false;
            }
        }
        mob.setTarget(cel);
        return true;
    }

    @Override
    public void start() {
        unseenTicks = 0;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }
}
