// Plain stand-in for the game's (or its loader's) net.minecraft.world.phys.shapes.VoxelShape: only what TalriVo calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** A shape inside a block as a list of boxes (block units, 0..1). */
public final class VoxelShape {
    private final List<AABB> pudla;

    VoxelShape(List<AABB> pudla) {
        this.pudla = List.copyOf(pudla);
    }

    public List<AABB> toAabbs() {
        return pudla;
    }

    public boolean isEmpty() {
        return pudla.isEmpty();
    }

    public AABB bounds() {
        if (pudla.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double a = 1, b = 1, c = 1, d = 0, e = 0, f = 0;
        for (AABB p : pudla) {
            a = Math.min(a, p.minX); b = Math.min(b, p.minY); c = Math.min(c, p.minZ);
            d = Math.max(d, p.maxX); e = Math.max(e, p.maxY); f = Math.max(f, p.maxZ);
        }
        return new AABB(a, b, c, d, e, f);
    }

    public double min(Direction.Axis os) {
        return pudla.isEmpty() ? Double.POSITIVE_INFINITY : os.choose(bounds().minX, bounds().minY, bounds().minZ);
    }

    public double max(Direction.Axis os) {
        return pudla.isEmpty() ? Double.NEGATIVE_INFINITY : os.choose(bounds().maxX, bounds().maxY, bounds().maxZ);
    }

    public VoxelShape move(double x, double y, double z) {
        return new VoxelShape(pudla.stream().map(p -> p.move(x, y, z)).toList());
    }

    /**
     * Gives back the same shape; the game's optimize builds a new one with its boxes merged.
     */
    public VoxelShape optimize() {
        return this;
    }

    /** True when the boxes cover the whole block (one box 0..1 on every axis). */
    public boolean isFullBlock() {
        for (AABB p : pudla) {
            if (p.minX <= 0 && p.minY <= 0 && p.minZ <= 0 && p.maxX >= 1 && p.maxY >= 1 && p.maxZ >= 1) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "VoxelShape" + pudla;
    }
}
