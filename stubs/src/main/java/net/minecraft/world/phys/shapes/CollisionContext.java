// Plain stand-in for the game's (or its loader's) net.minecraft.world.phys.shapes.CollisionContext: only what TalriVo calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return EntityCollisionContext.EMPTY;
    }

    static CollisionContext of(net.minecraft.world.entity.Entity byt) {
        return new EntityCollisionContext(byt);
    }
}
