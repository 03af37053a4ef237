// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.ButtonBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A button: pressing powers it (signal 15) for a number of ticks, then it pops back. */
public class ButtonBlock extends Block {
    public static final net.minecraft.world.level.block.state.properties.BooleanProperty POWERED =
            net.minecraft.world.level.block.state.properties.BlockStateProperties.POWERED;
    /**
     * Unlike the game's button, this stub has no attach-face property for floor, wall or ceiling.
     */
    public static final net.minecraft.world.level.block.state.properties.EnumProperty<net.minecraft.core.Direction> FACING =
            net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING;

    private final net.minecraft.world.level.block.state.properties.BlockSetType rodzaj;
    private final int tykiWcisniecia;

    public ButtonBlock(BlockBehaviour.Properties wlasciwosci) {
        this(net.minecraft.world.level.block.state.properties.BlockSetType.STONE, 20, wlasciwosci);
    }

    public ButtonBlock(net.minecraft.world.level.block.state.properties.BlockSetType rodzaj, int tykiWcisniecia,
                       BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        this.rodzaj = rodzaj;
        this.tykiWcisniecia = tykiWcisniecia;
        registerDefaultState(stateDefinition.any().setValue(FACING, net.minecraft.core.Direction.NORTH).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<Block,
            net.minecraft.world.level.block.state.BlockState> b) {
        b.add(FACING, POWERED);
    }

    @Override
    public net.minecraft.world.level.block.state.BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext k) {
        return defaultBlockState().setValue(FACING, k.getHorizontalDirection().getOpposite());
    }

    /** Presses the button: powered now, released by a scheduled tick. */
    public void press(net.minecraft.world.level.block.state.BlockState stan, net.minecraft.world.level.Level poziom,
                      net.minecraft.core.BlockPos pozycja, net.minecraft.world.entity.player.Player kto) {
        // The game's press also plays the click sound, updates neighbours of the block the button
        // is attached to and emits a game event; this stub only sets the state and schedules the
        // release.
        poziom.setBlock(pozycja, stan.setValue(POWERED, true), UPDATE_ALL);
        poziom.scheduleTick(pozycja, this, tykiWcisniecia);
    }

    @Override
    protected void tick(net.minecraft.world.level.block.state.BlockState stan, net.minecraft.server.level.ServerLevel poziom,
                        net.minecraft.core.BlockPos pozycja, net.minecraft.util.RandomSource los) {
        if (stan.getValue(POWERED)) poziom.setBlock(pozycja, stan.setValue(POWERED, false), UPDATE_ALL);
    }

    @Override
    protected boolean isSignalSource(net.minecraft.world.level.block.state.BlockState stan) {
        return true;
    }

    @Override
    protected int getSignal(net.minecraft.world.level.block.state.BlockState stan, net.minecraft.world.level.BlockGetter poziom,
                            net.minecraft.core.BlockPos pozycja, net.minecraft.core.Direction strona) {
        return stan.getValue(POWERED) ? 15 : 0;
    }

    @Override
    protected int getDirectSignal(net.minecraft.world.level.block.state.BlockState stan, net.minecraft.world.level.BlockGetter poziom,
                                  net.minecraft.core.BlockPos pozycja, net.minecraft.core.Direction strona) {
        // The game gives the direct signal only toward the block the button is attached to; this
        // stub gives 15 on every side while powered.
        return stan.getValue(POWERED) ? 15 : 0;
    }
}
