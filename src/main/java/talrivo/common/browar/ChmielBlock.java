/*
 * Concrete hop crop for the pole-growing base class UprawaNaTyczce: it gives the hop sapling as
 * the seed item, builds the random harvest stack and returns one fixed outline for every state.
 */
package talrivo.common.browar;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Chmiel na tyczce: z dojrzałego zbiera się 2-4 szyszki chmielu.
 */
public final class ChmielBlock extends UprawaNaTyczce {

    /** Hop climbs the pole: 8 pixels square around it, full height. */
    private static final VoxelShape KSZTALT = Block.box(4, 0, 4, 12, 16, 12);

    /**
     * Package-private, so only code in talrivo.common.browar can create the block.
     */
    ChmielBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return Browar.SADZONKA_CHMIELU;
    }

    @Override
    protected ItemStack zbior(RandomSource los) {
        // nextInt(3) returns 0, 1 or 2, so a draw of 2 gives a stack of 4 cones.
        return new ItemStack(Browar.CHMIEL, 2 + los.nextInt(3));
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja,
                                  CollisionContext kontekst) {
        // Ignores state and position, so every growth stage has the same outline.
        return KSZTALT;
    }
}
