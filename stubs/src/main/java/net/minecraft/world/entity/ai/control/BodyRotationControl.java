// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.control.BodyRotationControl: only what TalriVo calls.
package net.minecraft.world.entity.ai.control;

public class BodyRotationControl {
    protected final net.minecraft.world.entity.Mob mob;

    public BodyRotationControl(net.minecraft.world.entity.Mob mob) {
        this.mob = mob;
    }

    /** Turns the body toward the head (client side). */
    public void clientTick() {
        // Snaps at once; the game turns the body gradually.
        mob.yBodyRot = mob.yHeadRot;
    }
}
