// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.EnderChestBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

public class EnderChestBlock {
}
