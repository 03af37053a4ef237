// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.util.DefaultRandomPos: only what TalriVo calls.
package net.minecraft.world.entity.ai.util;

public final class DefaultRandomPos {
    private DefaultRandomPos() {
    }

    /** A random spot within the horizontal and vertical reach of the mob. */
    public static net.minecraft.world.phys.Vec3 getPos(net.minecraft.world.entity.PathfinderMob mob, int poziomo, int pionowo) {
        net.minecraft.util.RandomSource r = mob.getRandom();
        // Never null and never checked for walkability, unlike the game, which returns null when
        // it finds no pathable spot.
        return mob.position().add(r.nextInt(2 * poziomo + 1) - poziomo, r.nextInt(2 * pionowo + 1) - pionowo, r.nextInt(2 * poziomo + 1) - poziomo);
    }

    /** A random spot within reach on the side away from the given point, or null when the mob stands on it. */
    public static net.minecraft.world.phys.Vec3 getPosAway(net.minecraft.world.entity.PathfinderMob mob, int poziomo, int pionowo,
                                                            net.minecraft.world.phys.Vec3 od) {
        net.minecraft.world.phys.Vec3 precz = mob.position().subtract(od).horizontal();
        if (precz.lengthSqr() < 1.0E-6) {
            return null;
        }
        net.minecraft.util.RandomSource r = mob.getRandom();
        double odleglosc = poziomo / 2.0 + r.nextDouble() * poziomo / 2.0;
        double kat = (r.nextDouble() - 0.5) * Math.PI / 2;
        net.minecraft.world.phys.Vec3 kierunek = precz.normalize().yRot((float) kat);
        return mob.position().add(kierunek.scale(odleglosc)).add(0, r.nextInt(2 * pionowo + 1) - pionowo, 0);
    }
}
