/*
 * Base for the dungeon decoration blocks. It adds a horizontal FACING property, sets it from the
 * placing player's look direction and keeps it correct under structure rotation and mirroring. It
 * accepts a position only when the block beneath it has a sturdy top face. Subclasses that add
 * state properties must call this class's state definition method first.
 */
package talrivo.common.labirynt.ozdoby;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Wspólna baza ozdób Labiryntu. Każdy blok trzyma kierunek poziomy, reaguje na obrót
 * i odbicie i utrzymuje się tylko na twardym podłożu.
 */
public abstract class OzdobaBlock extends Block {

    /**
     * Vanilla's horizontal facing, so only the four compass directions are possible.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    protected OzdobaBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        // Subclasses that override this must call super, or FACING will be missing from their
        // states.
        budowniczy.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        // Faces the player's horizontal look direction; a player looking east places a block
        // facing EAST.
        return defaultBlockState().setValue(FACING, kontekst.getHorizontalDirection());
    }

    @Override
    protected BlockState rotate(BlockState stan, Rotation obrot) {
        return stan.setValue(FACING, obrot.rotate(stan.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState stan, Mirror lustro) {
        // Turns the mirror into the rotation it implies for the current facing, then goes through
        // rotate above, so both transforms share one path.
        return stan.rotate(lustro.getRotation(stan.getValue(FACING)));
    }

    @Override
    protected boolean canSurvive(BlockState stan, LevelReader swiat, BlockPos pos) {
        BlockPos pod = pos.below();
        // Requires a sturdy upward face below; on air, or on a block with no sturdy top face, this
        // returns false.
        return swiat.getBlockState(pod).isFaceSturdy(swiat, pod, Direction.UP);
    }
}
