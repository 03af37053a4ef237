// Plain stand-in for the game's (or its loader's) net.minecraft.world.phys.shapes.Shapes: only what TalriVo calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape PUSTY = new VoxelShape(List.of());
    private static final VoxelShape BLOK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    public static VoxelShape empty() {
        return PUSTY;
    }

    public static VoxelShape block() {
        return BLOK;
    }

    /**
     * Takes a minimum above its maximum without complaint; the game's Shapes.box throws
     * IllegalArgumentException then.
     */
    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
    }

    public static VoxelShape create(AABB p) {
        return new VoxelShape(List.of(p));
    }

    /**
     * Only appends the boxes, so overlaps stay separate in toAabbs; the game joins the shapes into
     * one.
     */
    public static VoxelShape or(VoxelShape pierwszy, VoxelShape... reszta) {
        List<AABB> wszystkie = new ArrayList<>(pierwszy.toAabbs());
        for (VoxelShape s : reszta) wszystkie.addAll(s.toAabbs());
        return new VoxelShape(wszystkie);
    }

    /** The shape as given for north, turned about the block's middle for each horizontal facing. */
    public static Map<Direction, VoxelShape> rotateHorizontal(VoxelShape polnoc) {
        Map<Direction, VoxelShape> w = new EnumMap<>(Direction.class);
        for (Direction d : Direction.Plane.HORIZONTAL) {
            List<AABB> pudla = new ArrayList<>();
            for (AABB p : polnoc.toAabbs()) pudla.add(obroc(p, d));
            w.put(d, new VoxelShape(pudla));
        }
        return w;
    }

    private static AABB obroc(AABB p, Direction d) {
        return switch (d) {
            case EAST -> new AABB(1 - p.maxZ, p.minY, p.minX, 1 - p.minZ, p.maxY, p.maxX);
            case SOUTH -> new AABB(1 - p.maxX, p.minY, 1 - p.maxZ, 1 - p.minX, p.maxY, 1 - p.minZ);
            case WEST -> new AABB(p.minZ, p.minY, 1 - p.maxX, p.maxZ, p.maxY, 1 - p.minX);
            default -> p;
        };
    }
}
