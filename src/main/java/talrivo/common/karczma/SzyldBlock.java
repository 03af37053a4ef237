/*
 * A sign that hangs on a wall. Placement takes its facing from the clicked face when that face is
 * horizontal, otherwise from the opposite of the player's horizontal look direction, and it
 * reports the block behind it as its support.
 */
package talrivo.common.karczma;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Szyld zawieszony na ścianie. */
public final class SzyldBlock extends KierunkowyMebelBlock {

    SzyldBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci, Block.box(7, 2.6, 2, 9, 16, 16), 0.0);
    }

    /** Szyld trzyma się ściany za swoimi plecami. */
    @Override
    protected Direction podpora(BlockState stan) {
        // Example: clicking the east face of a wall places the sign facing east, so its support is
        // west, which is the wall that was clicked.
        return stan.getValue(FACING).getOpposite();
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        Direction sciana = kontekst.getClickedFace();
        // Clicks on a top or bottom face have no horizontal direction, so the sign turns toward
        // the player instead.
        return defaultBlockState().setValue(FACING, sciana.getAxis().isHorizontal()
                ? sciana : kontekst.getHorizontalDirection().getOpposite());
    }
}
