// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.piston.PistonMovingBlockEntity: only what TalriVo calls.
package net.minecraft.world.level.block.piston;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class PistonMovingBlockEntity {
    private final Direction direction;
    /** Whether the moved block is bouncy (slime): entities it hits are thrown along its way. */
    private final boolean bouncy;
    private float progress;

    public PistonMovingBlockEntity(Direction direction, boolean bouncy) {
        this.direction = direction;
        this.bouncy = bouncy;
    }

    public float getProgress() {
        return progress;
    }

    /** One step of the move to the given progress, carrying the entities the block touches. */
    public void moveTo(float newProgress, List<Entity> touching) {
        moveCollidedEntities(touching, newProgress, this);
    }

    /** Each touched entity is moved by the progress made; a bouncy block throws it along its way. */
    private static void moveCollidedEntities(List<Entity> touching, float newProgress, PistonMovingBlockEntity piston) {
        double amount = newProgress - piston.progress;
        Direction way = piston.direction;
        for (Entity entity : touching) {
            if (piston.bouncy) {
                Vec3 v = entity.getDeltaMovement();
                entity.setDeltaMovement(way.getStepX() != 0 ? way.getStepX() : v.x,
                        way.getStepY() != 0 ? way.getStepY() : v.y, way.getStepZ() != 0 ? way.getStepZ() : v.z);
            }
            moveEntityByPiston(way, entity, amount, way);
        }
        piston.progress = newProgress;
    }

    /** Shoves the entity the given distance along the push direction. */
    private static void moveEntityByPiston(Direction push, Entity entity, double amount, Direction movement) {
        // The game moves the entity as a piston move that collides with blocks; here the position
        // is set outright, so entities pass through walls.
        entity.setPos(entity.getX() + push.getStepX() * amount, entity.getY() + push.getStepY() * amount,
                entity.getZ() + push.getStepZ() * amount);
    }

    /** Pushes an entity caught in the piston's base out of it, along the direction. */
    private static void fixEntityWithinPistonBase(BlockPos pos, Entity entity, Direction direction, double amount) {
        moveEntityByPiston(direction, entity, amount, direction);
    }
}
