/*
 * Bench block that joins neighbouring benches into rows of at most three. A bench faces along
 * FACING, and its row runs along the axis clockwise of that facing. LEWY and PRAWY record whether
 * it is joined on its left and right side, as seen from its front. RzadLaw.polaczenia computes
 * these flags when the bench is placed, and again whenever a block beside it along the row axis
 * changes.
 */
package talrivo.common.karczma;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Ława. Sąsiednie ławy ustawione w tej samej osi łączą się w rząd;
 * stany LEWY/PRAWY mówią, z której strony ława ma połączenie.
 */
public final class LawaBlock extends KierunkowyMebelBlock {
    public static final BooleanProperty LEWY = BooleanProperty.create("lewy");
    public static final BooleanProperty PRAWY = BooleanProperty.create("prawy");

    LawaBlock(BlockBehaviour.Properties wlasciwosci) {
        // Full width, half a block high, and 8.8 pixels deep, centred between 3.6 and 12.4.
        super(wlasciwosci, Block.box(0.0, 0.0, 3.6, 16.0, 8.0, 12.4), 8.0);
        registerDefaultState(defaultBlockState().setValue(LEWY, false).setValue(PRAWY, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        super.createBlockStateDefinition(budowniczy);
        budowniczy.add(LEWY, PRAWY);
    }

    /**
     * Benches facing opposite ways on the same axis still join, e.g. one facing north next to one
     * facing south; a neighbour facing east does not.
     */
    private boolean laczy(BlockState sasiad, Direction przod) {
        return sasiad.is(this) && sasiad.getValue(FACING).getAxis() == przod.getAxis();
    }

    /** Stan z połączeniami policzonymi z sąsiadów (logika w RzadLaw). */
    private BlockState polaczona(BlockState stan, LevelReader poziom, BlockPos pozycja) {
        Direction przod = stan.getValue(FACING);
        // RzadLaw groups each run into threes by how many benches stand behind on the negative
        // side. With four in a row those counts are 0, 1, 2 and 3, so the first three join and the
        // fourth starts a new group unjoined behind.
        boolean[] strony = RzadLaw.polaczenia(poziom, pozycja, przod,
                sasiad -> laczy(sasiad, przod));
        return stan.setValue(LEWY, strony[0]).setValue(PRAWY, strony[1]);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        return polaczona(super.getStateForPlacement(kontekst), kontekst.getLevel(), kontekst.getClickedPos());
    }

    @Override
    protected BlockState updateShape(BlockState stan, LevelReader poziom, ScheduledTickAccess tiki, BlockPos pozycja,
            Direction kierunek, BlockPos sasiadPoz, BlockState sasiad, RandomSource los) {
        // Sąsiedztwo gromadzi się po bokach ławy w poprzek przodu.
        if (kierunek.getAxis() == stan.getValue(FACING).getClockWise().getAxis()) {
            return polaczona(stan, poziom, pozycja);
        }
        return stan;
    }
}
