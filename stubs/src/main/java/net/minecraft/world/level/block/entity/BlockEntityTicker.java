// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.entity.BlockEntityTicker: only what TalriVo calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockEntityTicker<T extends BlockEntity> {
    void tick(Level poziom, BlockPos pozycja, BlockState stan, T byt);
}
