/*
 * Grapevine version of UprawaNaTyczce. It supplies the vine sapling as its seed item, the grape
 * harvest and a wide shape. Growth, harvesting and leaving the stick after removal all come from
 * the base class.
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
 * Winorośl na tyczce: z dojrzałej zbiera się 2-4 winogrona.
 */
public final class WinoroslBlock extends UprawaNaTyczce {

    /**
     * Spans 14 pixels along x but only 8 along z, and a full block in height.
     */
    private static final VoxelShape KSZTALT = Block.box(1, 0, 4, 15, 16, 12);

    WinoroslBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return Browar.SADZONKA_WINOROSLI;
    }

    @Override
    protected ItemStack zbior(RandomSource los) {
        // nextInt(3) yields 0–2, so each harvest gives 2, 3 or 4 grapes.
        return new ItemStack(Browar.WINOGRONA, 2 + los.nextInt(3));
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja,
                                  CollisionContext kontekst) {
        return KSZTALT;
    }
}
