// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.goal.RandomLookAroundGoal: only what TalriVo calls.
package net.minecraft.world.entity.ai.goal;

public class RandomLookAroundGoal extends Goal {
    private final net.minecraft.world.entity.Mob mob;
    private double relX, relZ;
    private int lookTime;

    public RandomLookAroundGoal(net.minecraft.world.entity.Mob mob) {
        this.mob = mob;
        setFlags(java.util.EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return mob.getRandom().nextFloat() < 0.02f;
    }

    @Override
    public boolean canContinueToUse() {
        return lookTime >= 0;
    }

    @Override
    public void start() {
        double kat = Math.PI * 2 * mob.getRandom().nextDouble();
        relX = Math.cos(kat);
        relZ = Math.sin(kat);
        lookTime = 20 + mob.getRandom().nextInt(20);
    }

    @Override
    public void tick() {
        lookTime--;
        mob.getLookControl().setLookAt(mob.getX() + relX, mob.getEyeY(), mob.getZ() + relZ);
    }
}
