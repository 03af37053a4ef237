// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.HopperBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A container block pointing down or sideways, enabled unless powered. */
public class HopperBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class, d -> d != Direction.UP);
    public static final BooleanProperty ENABLED = BlockStateProperties.ENABLED;

    public HopperBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.DOWN).setValue(ENABLED, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        // Nothing here updates ENABLED from redstone; the game's hopper turns it off while
        // powered.
        b.add(FACING, ENABLED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
        // No getTicker override, so EntityBlock's null applies and the hopper never moves items,
        // unlike the game's server ticker.
        return new net.minecraft.world.level.block.entity.HopperBlockEntity(pozycja, stan);
    }

    /** As the game does: the server opens the block entity's menu for the player; both sides take the click. */
    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja, Player gracz, BlockHitResult trafienie) {
        // Unlike the game, no inspect stat is awarded.
        if (!poziom.isClientSide() && poziom.getBlockEntity(pozycja) instanceof MenuProvider menu) gracz.openMenu(menu);
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        Direction d = kontekst.getClickedFace().getOpposite();
        return defaultBlockState().setValue(FACING, d.getAxis() == Direction.Axis.Y ? Direction.DOWN : d);
    }
}
