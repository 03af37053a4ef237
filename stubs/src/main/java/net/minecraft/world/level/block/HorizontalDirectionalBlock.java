// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.HorizontalDirectionalBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A block facing one of the four horizontal directions. */
public abstract class HorizontalDirectionalBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    protected HorizontalDirectionalBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    protected abstract MapCodec<? extends HorizontalDirectionalBlock> codec();

    @Override
    protected BlockState rotate(BlockState stan, Rotation obrot) {
        // This stub leaves a state without `FACING` unchanged, where Minecraft's `rotate` reads
        // and sets `FACING` directly and so fails on such a state.
        return stan.hasProperty(FACING) ? stan.setValue(FACING, obrot.rotate(stan.getValue(FACING))) : stan;
    }

    @Override
    protected BlockState mirror(BlockState stan, Mirror odbicie) {
        // As in `rotate`, a state without `FACING` is returned unchanged, unlike Minecraft, which
        // reads `FACING` without checking.
        return stan.hasProperty(FACING) ? stan.rotate(odbicie.getRotation(stan.getValue(FACING))) : stan;
    }
}
