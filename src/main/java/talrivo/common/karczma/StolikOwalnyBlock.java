/*
 * A table two blocks long. Placing one half checks the cell behind it (opposite FACING) and then
 * fills that cell with a mirror half whose FACING is reversed, so each half points at the other.
 * getStateForPlacement refuses the placement when that cell is outside build height or the world
 * border, cannot be replaced, or is refused by the server hook for the placing player. setPlacedBy
 * writes the partner on the server. updateShape turns a half into air once the block on its back
 * side is no longer a matching partner, so losing one half removes both, and only the north- or
 * west-facing half drops the item.
 */
package talrivo.common.karczma;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

/**
 * Owalny stolik na dwa bloki. Druga połówka leży przeciwnie do FACING
 * i ma FACING odwrócony; przedmiot daje tylko połówka zwrócona na północ lub zachód.
 */
public final class StolikOwalnyBlock extends KierunkowyMebelBlock {

    /**
     * The top slab reaches the cell edge at z = 16 but is inset by 0.6 px on its other three
     * sides; below it are a thin central post and two crossed foot bars at floor level
     * (coordinates in pixels, 0 to 16).
     */
    static final VoxelShape KSZTALT = Shapes.or(
            Block.box(0.6, 14, 0.6, 15.4, 16, 16),
            Block.box(6.6, 1, 6.6, 9.4, 14, 9.4),
            Block.box(2.2, 0, 7.0, 13.8, 1.3, 9.0),
            Block.box(7.0, 0, 2.2, 9.0, 1.3, 13.8));

    StolikOwalnyBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci, KSZTALT, 0.0);
    }

    /** Pozycja drugiej połówki stolika. */
    public static BlockPos druga(BlockPos pozycja, BlockState stan) {
        // Example: a half with FACING north at (0, 64, 0) has its partner at (0, 64, 1), because
        // the opposite of north is south, which is +z.
        return pozycja.relative(stan.getValue(FACING).getOpposite());
    }

    /** Czy ta połówka daje przedmiot przy zniszczeniu. */
    static boolean daje(BlockState stan) {
        Direction przod = stan.getValue(FACING);
        // Partners always face opposite ways, so a pair is north/south or west/east, and exactly
        // one half of a matched pair passes this test; a full table therefore drops one item.
        return przod == Direction.NORTH || przod == Direction.WEST;
    }

    private boolean paraZ(BlockState stan, BlockState tam) {
        // A neighbouring half only counts as the partner if it is this same block facing the exact
        // opposite way, so two unrelated tables placed side by side are not paired.
        return tam.is(this) && tam.getValue(FACING) == stan.getValue(FACING).getOpposite();
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        BlockState stan = super.getStateForPlacement(kontekst);
        BlockPos druga = druga(kontekst.getClickedPos(), stan);
        Level poziom = kontekst.getLevel();
        // Returning null cancels the placement, so a half is never placed without room for its
        // partner.
        if (!poziom.isInsideBuildHeight(druga) || !poziom.getWorldBorder().isWithinBounds(druga)
                || !poziom.getBlockState(druga).canBeReplaced(kontekst)) {
            return null;
        }
        // The permission hook is checked only when the placer is a server player; it is checked
        // for the partner's cell, while the clicked cell goes through normal placement.
        if (kontekst.getPlayer() instanceof ServerPlayer gracz
                && !HakiSerwera.mebleStawianie.test(gracz, druga)) {
            return null;
        }
        return stan;
    }

    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        // Druga połówka stawiana od razu, zwrócona w przeciwną stronę.
        if (!poziom.isClientSide()) {
            // The partner copies every other property of the placed state and changes only FACING,
            // so both halves stay alike apart from their direction.
            poziom.setBlock(druga(pozycja, stan),
                    stan.setValue(FACING, stan.getValue(FACING).getOpposite()),
                    Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
        }
    }

    @Override
    protected BlockState updateShape(BlockState stan, LevelReader poziom, ScheduledTickAccess tiki,
            BlockPos pozycja, Direction kierunek, BlockPos sasiadPoz, BlockState sasiad, RandomSource los) {
        // Druga połówka znikła - ta nie zostaje sama.
        if (kierunek == stan.getValue(FACING).getOpposite() && !paraZ(stan, sasiad)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(stan, poziom, tiki, pozycja, kierunek, sasiadPoz, sasiad, los);
    }

    @Override
    public BlockState playerWillDestroy(Level poziom, BlockPos pozycja, BlockState stan, Player gracz) {
        // W trybie kreatywnym połówka dająca przedmiot znika bez dropu, z efektem niszczenia.
        if (!poziom.isClientSide() && gracz.isCreative() && !daje(stan)) {
            BlockPos druga = druga(pozycja, stan);
            BlockState tam = poziom.getBlockState(druga);
            // The partner is removed here only while it is still a matching half; otherwise the
            // break proceeds normally.
            if (paraZ(stan, tam)) {
                // Drops are suppressed so that the partner, which is the half that yields the
                // item, leaves nothing behind when a creative player breaks the other half.
                poziom.setBlock(druga, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                poziom.levelEvent(gracz, 2014, druga, Block.getId(tam));
            }
        }
        return super.playerWillDestroy(poziom, pozycja, stan, gracz);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // The loot parameters are not used: the result depends only on the half's facing, with one
        // item or none.
        return daje(stan) ? List.of(new ItemStack(asItem())) : List.of();
    }
}
