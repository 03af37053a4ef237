// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.state.BlockState: only what TalriVo calls.
package net.minecraft.world.level.block.state;

public class BlockState {
}
