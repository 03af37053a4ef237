// Plain stand-in for the game's (or its loader's) net.minecraft.core.Vec3i: only what TalriVo calls.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    /** Squared distance from the centre of this block to the point. */
    public double distToCenterSqr(net.minecraft.world.phys.Vec3 p) {
        double dx = x + 0.5 - p.x, dy = y + 0.5 - p.y, dz = z + 0.5 - p.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distSqr(Vec3i inny) {
        double dx = x - inny.x, dy = y - inny.y, dz = z - inny.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public int distManhattan(Vec3i inny) {
        return Math.abs(x - inny.x) + Math.abs(y - inny.y) + Math.abs(z - inny.z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(Vec3i o) {
        if (y != o.y) return Integer.compare(y, o.y);
        if (z != o.z) return Integer.compare(z, o.z);
        return Integer.compare(x, o.x);
    }

    /**
     * Prints as [x, y, z], for example [1, 64, -3]; the game's Vec3i names each field instead, as
     * Vec3i{x=1, y=64, z=-3}.
     */
    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
