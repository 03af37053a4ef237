// Plain stand-in for the game's (or its loader's) net.minecraft.world.phys.Vec3: only what TalriVo calls.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    /**
     * A list shorter than three throws here and a longer one keeps its first three; the game's
     * codec gives a decode error unless there are exactly three.
     */
    public static final com.mojang.serialization.Codec<Vec3> CODEC = com.mojang.serialization.Codec.DOUBLE.listOf()
            .xmap(l -> new Vec3(l.get(0), l.get(1), l.get(2)), v -> java.util.List.of(v.x, v.y, v.z));
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public static Vec3 atCenterOf(net.minecraft.core.Vec3i p) { return new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5); }
    public static Vec3 atBottomCenterOf(net.minecraft.core.Vec3i p) { return new Vec3(p.getX() + 0.5, p.getY(), p.getZ() + 0.5); }
    public static Vec3 upFromBottomCenterOf(net.minecraft.core.Vec3i p, double up) { return new Vec3(p.getX() + 0.5, p.getY() + up, p.getZ() + 0.5); }

    /** Unit look vector for a pitch (xRot) and yaw (yRot) in degrees; yaw 0 faces +Z. */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        double p = Math.toRadians(xRot), w = Math.toRadians(yRot);
        return new Vec3(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(Vec3 o) { return add(o.x, o.y, o.z); }
    public Vec3 subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
    public Vec3 subtract(Vec3 o) { return add(-o.x, -o.y, -o.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public Vec3 reverse() { return scale(-1); }
    public double dot(Vec3 o) { return x * o.x + y * o.y + z * o.z; }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double horizontalDistanceSqr() { return x * x + z * z; }
    public double horizontalDistance() { return Math.sqrt(horizontalDistanceSqr()); }
    public Vec3 normalize() { double l = length(); return l < 1.0E-5 ? ZERO : new Vec3(x / l, y / l, z / l); }
    public double distanceToSqr(double ox, double oy, double oz) { double a = ox - x, b = oy - y, c = oz - z; return a * a + b * b + c * c; }
    public double distanceToSqr(Vec3 o) { return distanceToSqr(o.x, o.y, o.z); }
    public double distanceTo(Vec3 o) { return Math.sqrt(distanceToSqr(o)); }
    /** Rotates about the Y axis by the angle in radians. */
    public Vec3 yRot(float a) { double c = Math.cos(a), s = Math.sin(a); return new Vec3(x * c + z * s, y, z * c - x * s); }
    /** Rotates about the X axis by the angle in radians. */
    public Vec3 xRot(float a) { double c = Math.cos(a), s = Math.sin(a); return new Vec3(x, y * c + z * s, z * c - y * s); }
    public Vec3 lerp(Vec3 o, double t) { return new Vec3(x + (o.x - x) * t, y + (o.y - y) * t, z + (o.z - z) * t); }
    public Vec3 horizontal() { return new Vec3(x, 0, z); }

    /**
     * Uses ==, so 0.0 equals -0.0 and NaN never matches, unlike the game's Vec3, which compares
     * coordinates with Double.compare.
     */
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return java.util.Objects.hash(x, y, z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
