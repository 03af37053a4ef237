// Plain stand-in for the game's (or its loader's) net.minecraft.world.phys.shapes.EntityCollisionContext: only what TalriVo calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** The collision context of an entity (none for the empty context). */
public class EntityCollisionContext implements CollisionContext {
    static final EntityCollisionContext EMPTY = new EntityCollisionContext(null);

    private final Entity byt;

    public EntityCollisionContext(Entity byt) {
        this.byt = byt;
    }

    public Entity getEntity() {
        return byt;
    }
}
