// Plain stand-in for the game's net.minecraft.world.entity.ai.control.LookControl: only what TalriVo calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Keeps where the mob wants to look; the stand-in turns nothing. */
public class LookControl {
    protected final Mob mob;
    private Vec3 wanted;
    private float yMaxRotSpeed;
    private float xMaxRotAngle;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * Aims at eye height for every entity; the game aims at the box's middle for entities that
     * aren't living.
     */
    public void setLookAt(Entity e, float yMax, float xMax) { setLookAt(e.getX(), e.getEyeY(), e.getZ(), yMax, xMax); }
    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, 10.0f, 40.0f); }

    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        wanted = new Vec3(x, y, z);
        yMaxRotSpeed = yMax;
        xMaxRotAngle = xMax;
    }

    /** One tick: the order is used up. */
    public void tick() {
        wanted = null;
    }
}
