// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.ScheduledTickAccess: only what TalriVo calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public interface ScheduledTickAccess {
    void scheduleTick(BlockPos pozycja, Block blok, int za);
}
