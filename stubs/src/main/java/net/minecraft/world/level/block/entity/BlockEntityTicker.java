// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.entity.BlockEntityTicker: only what TalriVo calls.
package net.minecraft.world.level.block.entity;

public class BlockEntityTicker<T> {
}
