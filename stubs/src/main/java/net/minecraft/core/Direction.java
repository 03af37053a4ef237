// Plain stand-in for the game's (or its loader's) net.minecraft.core.Direction: only what TalriVo calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public enum Direction implements net.minecraft.util.StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int dx, dy, dz;

    Direction(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** The direction closest to the vector. */
    public static Direction getApproximateNearest(net.minecraft.world.phys.Vec3 v) {
        Direction best = NORTH;
        double max = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = v.x * d.dx + v.y * d.dy + v.z * d.dz;
            if (dot > max) {
                max = dot;
                best = d;
            }
        }
        return best;
    }

    public int getStepX() { return dx; }
    public int getStepY() { return dy; }
    public int getStepZ() { return dz; }

    public org.joml.Vector3fc getUnitVec3f() { return new org.joml.Vector3f(dx, dy, dz); }

    public net.minecraft.world.phys.Vec3 getUnitVec3() { return new net.minecraft.world.phys.Vec3(dx, dy, dz); }

    public Axis getAxis() {
        return dx != 0 ? Axis.X : dy != 0 ? Axis.Y : Axis.Z;
    }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }

    /** Clockwise seen from above; vertical directions stay. */
    public Direction getClockWise() {
        // Gives UP and DOWN back unchanged; the game throws for them.
        return switch (this) {
            case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> this;
        };
    }

    public Direction getCounterClockWise() {
        // So UP gives DOWN and DOWN gives UP here; the game throws for both.
        return getClockWise().getOpposite();
    }

    public int get3DDataValue() { return ordinal(); }

    public static Direction from3DDataValue(int i) {
        // floorMod sends -1 to EAST; the game takes the absolute remainder, giving UP.
        return values()[Math.floorMod(i, 6)];
    }

    /** South 0, west 1, north 2, east 3; -1 for up and down. */
    public int get2DDataValue() {
        return switch (this) { case SOUTH -> 0; case WEST -> 1; case NORTH -> 2; case EAST -> 3; default -> -1; };
    }

    public static Direction from2DDataValue(int i) {
        // Likewise -1 gives EAST here, but WEST in the game.
        return switch (Math.floorMod(i, 4)) { case 0 -> SOUTH; case 1 -> WEST; case 2 -> NORTH; default -> EAST; };
    }

    public float toYRot() {
        return get2DDataValue() * 90f;
    }

    public static Direction fromYRot(double obrot) {
        return from2DDataValue((int) Math.floor(obrot / 90.0 + 0.5));
    }

    public static Direction fromAxisAndDirection(Axis os, AxisDirection kierunek) {
        boolean plus = kierunek == AxisDirection.POSITIVE;
        return switch (os) {
            case X -> plus ? EAST : WEST; case Y -> plus ? UP : DOWN; case Z -> plus ? SOUTH : NORTH;
        };
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String getSerializedName() {
        return getName();
    }

    public enum Axis implements net.minecraft.util.StringRepresentable {
        X, Y, Z;

        public boolean isHorizontal() { return this != Y; }

        public String getName() { return name().toLowerCase(Locale.ROOT); }

        @Override
        public String getSerializedName() { return getName(); }

        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
    }

    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);

        private final int krok;

        AxisDirection(int krok) { this.krok = krok; }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)), VERTICAL(List.of(UP, DOWN));

        private final List<Direction> kierunki;

        Plane(List<Direction> kierunki) { this.kierunki = kierunki; }

        @Override
        public Iterator<Direction> iterator() { return kierunki.iterator(); }

        public java.util.stream.Stream<Direction> stream() { return kierunki.stream(); }

        public boolean test(Direction d) { return kierunki.contains(d); }
    }
}
