// Plain stand-in for the game's (or its loader's) net.minecraft.core.BlockPos: only what TalriVo calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /** The position as one packed long (see asLong). */
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.FriendlyByteBuf, BlockPos> STREAM_CODEC =
            net.minecraft.network.codec.StreamCodec.of(net.minecraft.network.FriendlyByteBuf::writeBlockPos, net.minecraft.network.FriendlyByteBuf::readBlockPos);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(net.minecraft.world.phys.Vec3 p) {
        return containing(p.x, p.y, p.z);
    }

    /** 26 bits x, 26 bits z, 12 bits y. */
    public long asLong() {
        return asLong(x, y, z);
    }

    public static long asLong(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    public static BlockPos of(long l) {
        return new BlockPos(getX(l), getY(l), getZ(l));
    }

    public static int getX(long l) { return (int) (l >> 38); }
    public static int getY(long l) { return (int) (l << 52 >> 52); }
    public static int getZ(long l) { return (int) (l << 26 >> 38); }

    /** "x, y, z". */
    public String toShortString() {
        return getX() + ", " + getY() + ", " + getZ();
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos offset(Vec3i v) {
        return offset(v.getX(), v.getY(), v.getZ());
    }

    public BlockPos subtract(Vec3i v) {
        return offset(-v.getX(), -v.getY(), -v.getZ());
    }

    public BlockPos above() { return relative(Direction.UP); }
    public BlockPos above(int n) { return relative(Direction.UP, n); }
    public BlockPos below() { return relative(Direction.DOWN); }
    public BlockPos below(int n) { return relative(Direction.DOWN, n); }
    public BlockPos north() { return relative(Direction.NORTH); }
    public BlockPos south() { return relative(Direction.SOUTH); }
    public BlockPos west() { return relative(Direction.WEST); }
    public BlockPos east() { return relative(Direction.EAST); }
    public BlockPos north(int n) { return relative(Direction.NORTH, n); }
    public BlockPos south(int n) { return relative(Direction.SOUTH, n); }
    public BlockPos west(int n) { return relative(Direction.WEST, n); }
    public BlockPos east(int n) { return relative(Direction.EAST, n); }

    public BlockPos relative(Direction d) {
        return relative(d, 1);
    }

    public BlockPos relative(Direction d, int n) {
        return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n);
    }

    public BlockPos immutable() {
        return this;
    }

    /** Turned about the origin by the rotation (seen from above). */
    public BlockPos rotate(net.minecraft.world.level.block.Rotation obrot) {
        return switch (obrot) {
            case NONE -> this;
            case CLOCKWISE_90 -> new BlockPos(-getZ(), getY(), getX());
            case CLOCKWISE_180 -> new BlockPos(-getX(), getY(), -getZ());
            case COUNTERCLOCKWISE_90 -> new BlockPos(getZ(), getY(), -getX());
        };
    }

    /** Every position in the box between the two corners (both included), x fastest, then z, then y. */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        // Builds a list of new positions in x, then z, then y order; the game walks x, then y,
        // then z and yields one reused mutable position lazily, so kept elements change unless
        // copied with immutable().
        int x0 = Math.min(a.getX(), b.getX()), x1 = Math.max(a.getX(), b.getX());
        int y0 = Math.min(a.getY(), b.getY()), y1 = Math.max(a.getY(), b.getY());
        int z0 = Math.min(a.getZ(), b.getZ()), z1 = Math.max(a.getZ(), b.getZ());
        List<BlockPos> wynik = new ArrayList<>();
        for (int y = y0; y <= y1; y++)
            for (int z = z0; z <= z1; z++)
                for (int x = x0; x <= x1; x++)
                    wynik.add(new BlockPos(x, y, z));
        return wynik;
    }

    /**
     * offset, relative and the like are inherited here, so a zero step returns this mutable object
     * itself; the game's MutableBlockPos returns an immutable copy from them.
     */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos set(double x, double y, double z) {
            return set((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        }

        public MutableBlockPos set(Vec3i v) {
            return set(v.getX(), v.getY(), v.getZ());
        }

        public MutableBlockPos move(Direction d) {
            return move(d, 1);
        }

        public MutableBlockPos move(Direction d, int n) {
            return set(x + d.getStepX() * n, y + d.getStepY() * n, z + d.getStepZ() * n);
        }

        public MutableBlockPos move(int dx, int dy, int dz) {
            return set(x + dx, y + dy, z + dz);
        }

        @Override
        public BlockPos immutable() {
            return new BlockPos(x, y, z);
        }
    }
}
