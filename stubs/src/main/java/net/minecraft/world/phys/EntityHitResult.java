// Plain stand-in for the game's (or its loader's) net.minecraft.world.phys.EntityHitResult: only what TalriVo calls.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity byt;

    public EntityHitResult(Entity byt, Vec3 miejsce) {
        super(miejsce);
        this.byt = byt;
    }

    public EntityHitResult(Entity byt) {
        this(byt, byt.position());
    }

    public Entity getEntity() {
        return byt;
    }

    @Override
    public Type getType() {
        return Type.ENTITY;
    }
}
