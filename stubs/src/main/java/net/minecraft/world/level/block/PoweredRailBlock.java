// Plain stand-in for the game's net.minecraft.world.level.block.PoweredRailBlock: a rail with a shape, on or off.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.RailShape;

public class PoweredRailBlock extends Block {
    /**
     * Admits curved shapes too; the game's powered rail allows only the straight ones.
     */
    public static final EnumProperty<RailShape> SHAPE = EnumProperty.create("shape", RailShape.class);
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public PoweredRailBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        registerDefaultState(stateDefinition.any().setValue(SHAPE, RailShape.NORTH_SOUTH).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(SHAPE, POWERED);
    }
}
