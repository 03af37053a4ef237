// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: only what TalriVo calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnore;
    private boolean alertSameType;
    private Class<?>[] toIgnoreAlert = new Class<?>[0];
    private LivingEntity handled;

    public HurtByTargetGoal(net.minecraft.world.entity.PathfinderMob mob, Class<?>... toIgnore) {
        super(mob, true);
        this.toIgnore = toIgnore;
    }

    public HurtByTargetGoal setAlertOthers(Class<?>... ignoruj) {
        this.alertSameType = true;
        this.toIgnoreAlert = ignoruj;
        return this;
    }

    /** A new attacker that isn't of an ignored class. */
    @Override
    public boolean canUse() {
        LivingEntity sprawca = mob.getLastHurtByMob();
        // The game fires again on each new hurt timestamp; this stub instead skips a repeat hit by
        // the attacker it last handled, even after the goal has ended.
        if (sprawca == null || sprawca == handled || !sprawca.isAlive() || !mob.canAttack(sprawca)) {
            return false;
        }
        for (Class<?> k : toIgnore) {
            if (k.isInstance(sprawca)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void start() {
        LivingEntity sprawca = mob.getLastHurtByMob();
        handled = sprawca;
        mob.setTarget(sprawca);
        targetMob = sprawca;
        if (alertSameType) {
            double zasieg = getFollowDistance();
            for (net.minecraft.world.entity.Mob inny : mob.level().getEntitiesOfClass(mob.getClass(),
                    mob.getBoundingBox().inflate(zasieg, 10.0, zasieg))) {
                if (inny != mob && inny.getTarget() == null && java.util.Arrays.stream(toIgnoreAlert).noneMatch(k -> k.isInstance(inny))) {
                    inny.setTarget(sprawca);
                }
            }
        }
        super.start();
    }
}
