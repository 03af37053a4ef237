// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: only what TalriVo calls.
package net.minecraft.world.entity.ai.goal.target;

public class NearestAttackableTargetGoal<T extends net.minecraft.world.entity.LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    private final net.minecraft.world.entity.ai.targeting.TargetingConditions.Selector selector;

    public NearestAttackableTargetGoal(net.minecraft.world.entity.Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(net.minecraft.world.entity.Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
                                       boolean mustReach, net.minecraft.world.entity.ai.targeting.TargetingConditions.Selector selector) {
        // The mustReach flag is dropped here, so unlike the game no path check limits which
        // targets can be picked.
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = reducedTickDelay(randomInterval);
        this.selector = selector;
    }

    /** Now and then (one chance in the interval) picks the nearest fitting entity within the follow distance. */
    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) {
            return false;
        }
        findTarget();
        return targetMob != null;
    }

    protected void findTarget() {
        double zasieg = getFollowDistance();
        targetMob = null;
        double najmniej = Double.MAX_VALUE;
        for (T e : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(zasieg, 4.0, zasieg))) {
            if (e == mob || !e.isAlive() || !mob.canAttack(e) || (mustSee && !mob.hasLineOfSight(e))) {
                continue;
            }
            if (selector != null && !(mob.level() instanceof net.minecraft.server.level.ServerLevel s && selector.test(e, s))) {
                continue;
            }
            double d = mob.distanceToSqr(e);
            if (d <= zasieg * zasieg && d < najmniej) {
                najmniej = d;
                targetMob = e;
            }
        }
    }

    @Override
    public void start() {
        mob.setTarget(targetMob);
        super.start();
    }
}
