// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.projectile.FishingHook: only what TalriVo calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FishingHook extends Entity {
    private Entity owner;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    /** Reels the hooked entity toward the rod's owner, by a tenth of the distance between them. */
    protected void pullEntity(Entity entity) {
        // The owner field is never set in this stub, so pullEntity always returns here, unlike the
        // game, which reels the hooked entity toward the rod's owner.
        if (owner == null) return;
        Vec3 toOwner = new Vec3(owner.getX() - getX(), owner.getY() - getY(), owner.getZ() - getZ()).scale(0.1);
        entity.setDeltaMovement(entity.getDeltaMovement().add(toOwner));
    }
}
