// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: only what TalriVo calls.
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal extends Goal {
    protected final net.minecraft.world.entity.Mob mob;
    protected final Class<? extends net.minecraft.world.entity.LivingEntity> lookAtType;
    protected final float lookDistance;
    protected final float probability;
    protected net.minecraft.world.entity.Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(net.minecraft.world.entity.Mob mob, Class<? extends net.minecraft.world.entity.LivingEntity> typ, float zasieg) {
        this(mob, typ, zasieg, 0.02f);
    }

    public LookAtPlayerGoal(net.minecraft.world.entity.Mob mob, Class<? extends net.minecraft.world.entity.LivingEntity> typ, float zasieg, float szansa) {
        this.mob = mob;
        this.lookAtType = typ;
        this.lookDistance = zasieg;
        this.probability = szansa;
        setFlags(java.util.EnumSet.of(Flag.LOOK));
    }

    /** With the chance, the mob's target or else the nearest entity of the type within the distance. */
    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= probability) {
            return false;
        }
        lookAt = mob.getTarget();
        if (lookAt == null) {
            double najmniej = Double.MAX_VALUE;
            // Only the box limits the search; the game's goal also applies targeting conditions
            // with lookDistance as range.
            for (net.minecraft.world.entity.LivingEntity e : mob.level().getEntitiesOfClass(lookAtType,
                    mob.getBoundingBox().inflate(lookDistance, 3.0, lookDistance))) {
                double d = mob.distanceToSqr(e);
                if (e != mob && e.isAlive() && d < najmniej) {
                    najmniej = d;
                    lookAt = e;
                }
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookAt.isAlive() && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }

    @Override
    public void start() {
        lookTime = 40 + mob.getRandom().nextInt(40);
    }

    @Override
    public void stop() {
        lookAt = null;
    }

    @Override
    public void tick() {
        // Aims even at a dead entity; the game's goal looks only while it is alive.
        mob.getLookControl().setLookAt(lookAt.getX(), lookAt.getEyeY(), lookAt.getZ());
        lookTime--;
    }
}
