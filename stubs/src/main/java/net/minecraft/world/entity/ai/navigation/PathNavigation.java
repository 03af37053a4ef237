// Plain stand-in for the game's net.minecraft.world.entity.ai.navigation.PathNavigation: only what TalriVo calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Accepts walking orders and keeps the goal; the stand-in moves nothing, so an order stays until stopped. */
public class PathNavigation {
    protected final Mob mob;
    private Vec3 cel;
    private Entity celByt;
    private double tempo;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double tempo) {
        this.cel = new Vec3(x, y, z);
        this.celByt = null;
        this.tempo = tempo;
        // Always true, while the game's navigation returns false when it finds no path.
        return true;
    }

    public boolean moveTo(Entity e, double tempo) {
        boolean ok = moveTo(e.getX(), e.getY(), e.getZ(), tempo);
        this.celByt = e;
        return ok;
    }

    public void stop() {
        cel = null;
        celByt = null;
    }

    public boolean isDone() { return cel == null; }

    public void tick() {
        if (celByt != null && !celByt.isAlive()) {
            stop();
        }
    }
}
