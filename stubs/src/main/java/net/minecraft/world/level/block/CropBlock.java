// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.CropBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop on farmland that ages one step per random tick (and by bone meal) up to its maximum age. */
public class CropBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        registerDefaultState(stateDefinition.any().setValue(getAgeProperty(), 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(AGE);
    }

    protected IntegerProperty getAgeProperty() {
        return AGE;
    }

    public int getMaxAge() {
        return 7;
    }

    public int getAge(BlockState stan) {
        return stan.getValue(getAgeProperty());
    }

    public BlockState getStateForAge(int wiek) {
        return defaultBlockState().setValue(getAgeProperty(), wiek);
    }

    public final boolean isMaxAge(BlockState stan) {
        return getAge(stan) >= getMaxAge();
    }

    protected ItemLike getBaseSeedId() {
        return net.minecraft.world.item.Items.WHEAT;
    }

    @Override
    protected boolean canSurvive(BlockState stan, LevelReader poziom, BlockPos pozycja) {
        // The game also needs enough light or a view of the sky for a crop to stay; this stub only
        // checks for farmland below.
        return poziom.getBlockState(pozycja.below()).is(Blocks.FARMLAND);
    }

    @Override
    protected BlockState updateShape(BlockState stan, LevelReader poziom, net.minecraft.world.level.ScheduledTickAccess tyki,
                                     BlockPos pozycja, Direction strona, BlockPos obok, BlockState stanObok, RandomSource los) {
        return stan.canSurvive(poziom, pozycja) ? stan : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected boolean isRandomlyTicking(BlockState stan) {
        return !isMaxAge(stan);
    }

    @Override
    protected void randomTick(BlockState stan, ServerLevel poziom, BlockPos pozycja, RandomSource los) {
        // The game grows a crop only with enough light, and then by a chance that depends on the
        // surrounding farmland and crops; this stub ages it one step on every random tick.
        if (!isMaxAge(stan)) {
            poziom.setBlock(pozycja, getStateForAge(getAge(stan) + 1), UPDATE_CLIENTS);
        }
    }

    public boolean isValidBonemealTarget(LevelReader poziom, BlockPos pozycja, BlockState stan, BonemealSource zrodlo) {
        return !isMaxAge(stan);
    }

    protected int getBonemealAgeIncrease(Level poziom) {
        return 2 + poziom.getRandom().nextInt(4);
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader poziom, BlockPos pozycja, BlockState stan, boolean zDanymi) {
        return new ItemStack(getBaseSeedId());
    }
}
