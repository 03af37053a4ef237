// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.CampfireBlock: only what TalriVo calls.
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

/**
 * Unlike the game's campfire, this stub defines no states, so its own states never pass the LIT
 * check in isLitCampfire.
 */
public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public CampfireBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    public static boolean isLitCampfire(BlockState stan) {
        return stan.is(net.minecraft.tags.BlockTags.CAMPFIRES) && stan.hasProperty(LIT) && stan.getValue(LIT);
    }
}
