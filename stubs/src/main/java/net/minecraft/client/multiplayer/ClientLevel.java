// Plain stand-in for the game's net.minecraft.client.multiplayer.ClientLevel: the client's copy of the world.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** A block change the server confirmed: set as the server says. */
    public void setServerVerifiedBlockState(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) {
        setBlock(pos, state, flags);
    }

    /** Adds an entity the client made (or the server sent) to the client's world. */
    public void addEntity(Entity e) {
        addFreshEntity(e);
    }

    /** Removes the entity with this number, if the client knows it. */
    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity e = getEntity(id);
        if (e != null) e.remove(reason);
    }

    /** Every entity the client knows, in the order they came. */
    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }
}
