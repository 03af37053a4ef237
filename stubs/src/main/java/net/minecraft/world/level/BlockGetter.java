// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.BlockGetter: only what TalriVo calls.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Something that holds block states (and block entities) by position. */
public interface BlockGetter {
    BlockState getBlockState(BlockPos pozycja);

    BlockEntity getBlockEntity(BlockPos pozycja);

    default FluidState getFluidState(BlockPos pozycja) {
        return getBlockState(pozycja).getFluidState();
    }

    /**
     * The first block whose collision (or outline) boxes the segment of the context meets (stepping along it
     * block by block), or a miss at the segment's end.
     */
    default net.minecraft.world.phys.BlockHitResult clip(ClipContext ctx) {
        // Samples the segment eight times per block length, so it can step past a block the
        // segment only grazes, and ignores the context's fluid setting; the game walks every block
        // crossed exactly and can stop at fluids.
        net.minecraft.world.phys.Vec3 od = ctx.getFrom(), d = ctx.getTo().subtract(od);
        int kroki = Math.max(1, (int) Math.ceil(d.length() * 8));
        BlockPos ostatni = null;
        for (int i = 0; i <= kroki; i++) {
            BlockPos p = BlockPos.containing(od.add(d.scale(i / (double) kroki)));
            if (p.equals(ostatni)) {
                continue;
            }
            ostatni = p;
            BlockState stan = getBlockState(p);
            if (stan.isAir()) {
                continue;
            }
            // The collision boxes for a collider clip, else (an outline clip: what the crosshair picks) the outline.
            net.minecraft.world.phys.shapes.VoxelShape ksztalt = ctx.block() == ClipContext.Block.COLLIDER
                    ? stan.getCollisionShape(this, p, ctx.collisionContext()) : stan.getShape(this, p, ctx.collisionContext());
            for (net.minecraft.world.phys.AABB pudlo : ksztalt.toAabbs()) {
                net.minecraft.world.phys.AABB b = pudlo.move(p.getX(), p.getY(), p.getZ());
                java.util.Optional<net.minecraft.world.phys.Vec3> traf = b.clip(od, ctx.getTo());
                if (traf.isPresent()) {
                    return new net.minecraft.world.phys.BlockHitResult(traf.get(), strona(b, traf.get(), d), p, false);
                }
            }
        }
        net.minecraft.world.phys.Vec3 koniec = ctx.getTo();
        return net.minecraft.world.phys.BlockHitResult.miss(koniec, net.minecraft.core.Direction.getApproximateNearest(d), BlockPos.containing(koniec));
    }

    /** The face of the box the segment enters through: the one facing back along it whose plane the point lies on. */
    private static net.minecraft.core.Direction strona(net.minecraft.world.phys.AABB b, net.minecraft.world.phys.Vec3 q, net.minecraft.world.phys.Vec3 d) {
        net.minecraft.core.Direction wynik = net.minecraft.core.Direction.getApproximateNearest(d.reverse());
        double najmniej = Double.MAX_VALUE;
        for (net.minecraft.core.Direction s : net.minecraft.core.Direction.values()) {
            double ku = s.getStepX() * d.x + s.getStepY() * d.y + s.getStepZ() * d.z;
            if (ku >= 0) continue;
            double odleglosc = s.getStepX() != 0 ? Math.abs(q.x - (s.getStepX() > 0 ? b.maxX : b.minX))
                    : s.getStepY() != 0 ? Math.abs(q.y - (s.getStepY() > 0 ? b.maxY : b.minY))
                    : Math.abs(q.z - (s.getStepZ() > 0 ? b.maxZ : b.minZ));
            if (odleglosc < najmniej) {
                najmniej = odleglosc;
                wynik = s;
            }
        }
        return wynik;
    }

    /**
     * Fixed to the overworld's range here; the game reads it from each level's dimension height.
     */
    default int getMinY() {
        return -64;
    }

    default int getMaxY() {
        return 319;
    }

    default boolean isInsideBuildHeight(BlockPos p) {
        return isInsideBuildHeight(p.getY());
    }

    default boolean isInsideBuildHeight(int y) {
        return y >= getMinY() && y <= getMaxY();
    }
}
