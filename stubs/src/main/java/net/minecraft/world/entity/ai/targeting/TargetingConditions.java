// Plain stand-in for the game's net.minecraft.world.entity.ai.targeting.TargetingConditions: only what TalriVo calls.
package net.minecraft.world.entity.ai.targeting;

/** Conditions on a target; only the selector is used here. */
public final class TargetingConditions {
    @FunctionalInterface
    public interface Selector {
        boolean test(net.minecraft.world.entity.LivingEntity cel, net.minecraft.server.level.ServerLevel swiat);
    }

    private TargetingConditions() {
    }
}
