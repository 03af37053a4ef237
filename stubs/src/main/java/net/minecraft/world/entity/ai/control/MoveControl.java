// Plain stand-in for the game's net.minecraft.world.entity.ai.control.MoveControl: only what TalriVo calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Keeps the mob's movement order; the stand-in moves nothing. */
public class MoveControl {
    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }

    protected final Mob mob;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWait() { operation = Operation.WAIT; }

    public void tick() {
    }
}
