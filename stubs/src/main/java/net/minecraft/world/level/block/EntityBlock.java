// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.EntityBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block that has a block entity. */
public interface EntityBlock {
    BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan);

    default <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level poziom, BlockState stan, BlockEntityType<T> typ) {
        return null;
    }
}
