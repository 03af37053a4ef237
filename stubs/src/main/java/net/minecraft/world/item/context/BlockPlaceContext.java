// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.context.BlockPlaceContext: only what TalriVo calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** Placing a block: into the clicked block if it can be replaced, else next to it. */
public class BlockPlaceContext extends UseOnContext {
    protected boolean replaceClicked;
    private final BlockPos obok;

    public BlockPlaceContext(UseOnContext k) {
        this(k.getLevel(), k.getPlayer(), k.getHand(), k.getItemInHand(), k.getHitResult());
    }

    public BlockPlaceContext(Player gracz, InteractionHand reka, ItemStack stos, BlockHitResult trafienie) {
        this(gracz.level(), gracz, reka, stos, trafienie);
    }

    public BlockPlaceContext(Level poziom, Player gracz, InteractionHand reka, ItemStack stos, BlockHitResult trafienie) {
        super(poziom, gracz, reka, stos, trafienie);
        this.obok = trafienie.getBlockPos().relative(trafienie.getDirection());
        this.replaceClicked = poziom.getBlockState(trafienie.getBlockPos()).canBeReplaced(this);
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : obok;
    }

    public boolean canPlace() {
        return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this);
    }

    /** Directions from the one the player looks along most to the least. */
    public Direction[] getNearestLookingDirections() {
        // Always puts the horizontal facing first, then the vertical one; the game orders all six
        // by view angle and, unless replacing the clicked block, moves the side opposite the
        // clicked face to the front.
        Direction h = getHorizontalDirection();
        Direction v = getNearestLookingVerticalDirection();
        return new Direction[] {h, v, h.getClockWise(), h.getCounterClockWise(), v.getOpposite(), h.getOpposite()};
    }

    public Direction getNearestLookingDirection() {
        return getNearestLookingDirections()[0];
    }

    public Direction getNearestLookingVerticalDirection() {
        return getPlayer() != null && getPlayer().getXRot() < 0 ? Direction.UP : Direction.DOWN;
    }
}
