// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.vehicle.DismountHelper: only what TalriVo calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Where a rider can step off. */
public final class DismountHelper {
    private DismountHelper() {
    }

    /** A floor height a rider can stand on (a real floor, not deeper than the block below or higher than one block). */
    public static boolean isBlockFloorValid(double wysokosc) {
        return !Double.isInfinite(wysokosc) && wysokosc < 1.0;
    }

    public static boolean canDismountTo(Level poziom, LivingEntity kto, AABB pudlo) {
        // Unlike the game, which checks block shapes and the world border, this stub skips the
        // border and also tests entities.
        return poziom.noBlockCollision(kto, pudlo) && poziom.noCollision(kto, pudlo);
    }

    public static boolean canDismountTo(Level poziom, Vec3 miejsce, LivingEntity kto, Pose poza) {
        return canDismountTo(poziom, kto, kto.getLocalBoundsForPose(poza).move(miejsce));
    }
}
