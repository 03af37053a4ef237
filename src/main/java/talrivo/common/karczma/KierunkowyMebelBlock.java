/*
 * Adds a horizontal FACING property to MebelBlock. Placement turns the block's front toward the
 * player, and FACING then selects both the outline shape and the seat yaw.
 */
package talrivo.common.karczma;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Mebel obracany przy stawianiu przodem do gracza. */
public class KierunkowyMebelBlock extends MebelBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    private final Map<Direction, VoxelShape> ksztalty;

    KierunkowyMebelBlock(BlockBehaviour.Properties wlasciwosci, VoxelShape ksztalt, double siedzenie) {
        super(wlasciwosci, ksztalt, siedzenie, null);
        // rotateHorizontal builds one shape per horizontal direction, treating the given shape as
        // the NORTH one, which is also the default state.
        this.ksztalty = Shapes.rotateHorizontal(ksztalt);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        budowniczy.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        // A player looking north places the block facing south, so its front faces the player.
        return defaultBlockState().setValue(FACING, kontekst.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape ksztalt(BlockState stan) {
        return ksztalty.get(stan.getValue(FACING));
    }

    @Override
    protected float kierunekSiedzenia(BlockState stan) {
        // toYRot gives 0 degrees for SOUTH, 90 for WEST, 180 for NORTH and 270 for EAST.
        return stan.getValue(FACING).toYRot();
    }

    @Override
    protected BlockState rotate(BlockState stan, Rotation obrot) {
        return stan.setValue(FACING, obrot.rotate(stan.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState stan, Mirror odbicie) {
        // Mirroring becomes the rotation that maps the current facing onto its mirror image, so
        // FACING is the only property that changes.
        return stan.rotate(odbicie.getRotation(stan.getValue(FACING)));
    }
}
