// Plain stand-in for the game's (or its loader's) net.minecraft.world.phys.BlockHitResult: only what TalriVo calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction strona;
    private final BlockPos pozycja;
    private final boolean chybiony;
    /**
     * The stored inside flag has no getter in this stub, unlike the game's BlockHitResult, which
     * offers isInside().
     */
    private final boolean wewnatrz;

    public BlockHitResult(Vec3 miejsce, Direction strona, BlockPos pozycja, boolean wewnatrz) {
        this(false, miejsce, strona, pozycja, wewnatrz);
    }

    private BlockHitResult(boolean chybiony, Vec3 miejsce, Direction strona, BlockPos pozycja, boolean wewnatrz) {
        super(miejsce);
        this.chybiony = chybiony;
        this.strona = strona;
        this.pozycja = pozycja;
        this.wewnatrz = wewnatrz;
    }

    public static BlockHitResult miss(Vec3 miejsce, Direction strona, BlockPos pozycja) {
        return new BlockHitResult(true, miejsce, strona, pozycja, false);
    }

    public BlockPos getBlockPos() {
        return pozycja;
    }

    public Direction getDirection() {
        return strona;
    }

    @Override
    public Type getType() {
        return chybiony ? Type.MISS : Type.BLOCK;
    }
}
