/*
 * Table block whose four boolean side properties record whether another block of this same type
 * stands on that side. They are filled in at placement and then updated in updateShape whenever a
 * horizontal neighbour changes. The constructor computes one shape for each of the 16 property
 * combinations, and getShape just looks the shape up. Adjoining tables therefore form one surface,
 * with legs only at outer corners.
 */
package talrivo.common.karczma;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Stół łączący blat z sąsiednimi stołami; nogi ma tylko w rogach, przy których nie stoi inny stół.
 */
public final class StolBlock extends Block {
    /**
     * The standard side properties are reused, so blockstate files can use the usual
     * north/east/south/west keys.
     */
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    /**
     * The top is the highest two pixels of the full block width.
     */
    private static final VoxelShape BLAT = Block.box(0, 14, 0, 16, 16, 16);
    private final Function<BlockState, VoxelShape> ksztalty;

    StolBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        registerDefaultState(stateDefinition.any()
                .setValue(NORTH, false).setValue(EAST, false)
                .setValue(SOUTH, false).setValue(WEST, false));
        // Computed once for every possible state, so getShape never rebuilds VoxelShapes while the
        // game runs.
        ksztalty = getShapeForEachState(StolBlock::policzKsztalt);
    }

    /** Blat z nogą w każdym rogu, przy którym po żadnej stronie nie stoi inny stół. */
    private static VoxelShape policzKsztalt(BlockState stan) {
        VoxelShape ksztalt = BLAT;
        boolean n = stan.getValue(NORTH), e = stan.getValue(EAST),
                s = stan.getValue(SOUTH), w = stan.getValue(WEST);
        // A corner gets a leg only when neither of its two sides has a table. For example, with a
        // table only to the east, the NW and SW legs are added and both east legs are left out; a
        // middle table with tables east and west gets no legs at all.
        if (!n && !w) ksztalt = Shapes.or(ksztalt, Block.box(1, 0, 1, 3.4, 14, 3.4));
        if (!n && !e) ksztalt = Shapes.or(ksztalt, Block.box(12.6, 0, 1, 15, 14, 3.4));
        if (!s && !w) ksztalt = Shapes.or(ksztalt, Block.box(1, 0, 12.6, 3.4, 14, 15));
        if (!s && !e) ksztalt = Shapes.or(ksztalt, Block.box(12.6, 0, 12.6, 15, 14, 15));
        return ksztalt;
    }

    private static BooleanProperty strona(Direction kierunek) {
        // Any non-horizontal direction would fall to WEST, but both callers pass only horizontal
        // ones: placement loops over the horizontal plane and updateShape checks the axis first.
        return switch (kierunek) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            default -> WEST;
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        budowniczy.add(NORTH, EAST, SOUTH, WEST);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        BlockState stan = defaultBlockState();
        for (Direction kierunek : Direction.Plane.HORIZONTAL) {
            BlockPos obok = kontekst.getClickedPos().relative(kierunek);
            // is(this) counts only this exact block, so other furniture next to the table does not
            // join onto it.
            stan = stan.setValue(strona(kierunek), kontekst.getLevel().getBlockState(obok).is(this));
        }
        return stan;
    }

    @Override
    protected BlockState updateShape(BlockState stan, LevelReader poziom, ScheduledTickAccess tiki,
                                     BlockPos pozycja, Direction kierunek, BlockPos sasiadPoz,
                                     BlockState sasiad, RandomSource los) {
        // Changes above or below return the state unchanged, because only side neighbours affect
        // the legs.
        return kierunek.getAxis().isHorizontal()
                ? stan.setValue(strona(kierunek), sasiad.is(this)) : stan;
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja,
                                  CollisionContext kontekst) {
        return ksztalty.apply(stan);
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState stan) {
        // Returning true lets skylight pass through the table, so the space under the top stays
        // lit.
        return true;
    }

    /** Zawsze wypada sam stół. */
    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // The loot table is bypassed: whatever the state, breaking the block gives exactly one
        // table item.
        return List.of(new ItemStack(asItem()));
    }
}
