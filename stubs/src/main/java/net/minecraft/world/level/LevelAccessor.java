// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.LevelAccessor: only what TalriVo calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader, ScheduledTickAccess {
    boolean setBlock(BlockPos pozycja, BlockState stan, int flagi);

    net.minecraft.util.RandomSource getRandom();

    long getGameTime();
}
