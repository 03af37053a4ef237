// Plain stand-in for the game's net.minecraft.world.entity.ai.control.MoveControl: only what TalriVo calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Keeps the mob's movement order; the stand-in moves nothing. */
public class MoveControl {
    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }

    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed;
        operation = Operation.MOVE_TO;
    }

    public void setWait() { operation = Operation.WAIT; }
    public boolean hasWanted() { return operation == Operation.MOVE_TO; }
    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }
    public double getSpeedModifier() { return speedModifier; }

    public void tick() {
    }
}
