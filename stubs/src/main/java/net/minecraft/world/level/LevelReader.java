// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.LevelReader: only what TalriVo calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    /**
     * Always true, unlike the game.
     */
    default boolean hasChunkAt(BlockPos pozycja) {
        return true;
    }
}
